// Stand-in for the umeng social SDK's com.umeng.socialize.UMShareAPI (not served by any registry
// here). Sign-in goes through the WeChat, QQ or Weibo app, and none of them is on this machine, so
// every sign-in ends, asynchronously on the main thread, in the listener's onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code the SDK reports for a sign-in. */
    private static final int ACTION_AUTHORIZE = 0;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, ACTION_AUTHORIZE,
                        new Throwable("Sign-in with " + platform + " is not possible: its app is not installed"));
            }
        });
    }

    /** No platform app ever answers here, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
