// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent (not served by any registry here).
// QQ sign-in goes through the QQ app, which is not on this machine, so there is never a session
// and login() ends, asynchronously on the main thread, in the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        fail(listener, "QQ sign-in is not possible: the QQ app is not installed");
        return 0;
    }

    public void logout(Context context) {
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Reports a failure to the listener on the main thread, after the caller returns. */
    public static void fail(final IUiListener listener, final String message) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, message, null));
            }
        });
    }
}
