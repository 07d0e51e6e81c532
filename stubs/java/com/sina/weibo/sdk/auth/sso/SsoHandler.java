// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (not served by any
// registry here). Weibo sign-in goes through the Weibo app, which is not on this machine;
// authorize() answers as Weibo does when the user agrees, asynchronously on the main thread:
// onSuccess with the Oauth2AccessToken of this device's Weibo user (a numeric uid, the same at every
// sign-in on this device, see Tencent.deviceUser), a new token, and the phone number empty, as the
// SDK hands it to an app that was not granted it. The session is valid.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.tencent.tauth.Tencent;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        if (listener == null) {
            return;
        }
        // A Weibo uid is a number of ten digits.
        String uid = String.valueOf(1000000000L + Long.parseLong(Tencent.deviceUser(activity, "WEIBO").substring(0, 8), 16));
        final Oauth2AccessToken token = new Oauth2AccessToken(uid, "2.00" + Tencent.newToken().toLowerCase(), "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(token);
            }
        });
    }

    /** authorize() hands the answer on itself, so there is nothing to do here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
