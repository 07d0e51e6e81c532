// Stand-in for the afinal library's net.tsz.afinal.core.ImageLoadingListener (not served by any
// registry here): told how the loading of an image into a view goes.
package net.tsz.afinal.core;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
