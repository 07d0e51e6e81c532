// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.AccessTokenKeeper (not served by any
// registry here): keeps the Weibo token in the app's preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("phone_num", token.getPhoneNum())
                .apply();
    }
}
