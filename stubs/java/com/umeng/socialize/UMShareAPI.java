// Stand-in for the umeng social SDK's com.umeng.socialize.UMShareAPI (not served by any registry
// here). Sign-in goes through the WeChat, QQ or Weibo app, none of which is on this machine. For
// WeChat and QQ, doOauthVerify answers, asynchronously on the main thread, as the app does when the
// user agrees: onComplete with openid, access_token, expires_in and name (WeChat adds unionid) of
// this device's user on that platform, the same at every sign-in on this device. Weibo (and any
// other platform) ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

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
        final Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.QQ) {
            String openId = Tencent.deviceUser(activity, platform.name());
            data.put("openid", openId);
            data.put("access_token", Tencent.newToken());
            data.put("name", (platform == SHARE_MEDIA.WEIXIN ? "微信用户" : "QQ用户") + openId.substring(0, 4));
            data.put("expires_in", platform == SHARE_MEDIA.WEIXIN ? "7200" : "7776000");
            if (platform == SHARE_MEDIA.WEIXIN) {
                data.put("unionid", Tencent.deviceUser(activity, "WEIXIN unionid"));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data.isEmpty()) {
                    listener.onError(platform, ACTION_AUTHORIZE,
                            new Throwable("Sign-in with " + platform + " is not possible: its app is not installed"));
                } else {
                    listener.onComplete(platform, ACTION_AUTHORIZE, data);
                }
            }
        });
    }

    /** The platform's answer is handed on by doOauthVerify itself, so there is nothing to do here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
