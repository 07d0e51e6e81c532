// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (not served by any
// registry here): the token a Weibo sign-in yields.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;
    private final String phoneNum;

    public Oauth2AccessToken(String uid, String token, String phoneNum) {
        this.uid = uid;
        this.token = token;
        this.phoneNum = phoneNum;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
