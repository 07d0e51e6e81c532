// Stand-in for the umeng social SDK's com.umeng.socialize.media.UMImage (not served by any
// registry here): the picture attached to a share, given as a URL, a bitmap or a drawable id.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Object image;

    public UMImage(Context context, String url) {
        image = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        image = bitmap;
    }

    public UMImage(Context context, int resId) {
        image = resId;
    }
}
