// Stand-in for the Tencent QQ SDK's com.tencent.connect.auth.QQToken (not served by any registry
// here): the app id and the session of a QQ sign-in, which Tencent.login sets and logout clears.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** The signed-in QQ user's id; null when there is no session. */
    public String getOpenId() {
        return openId;
    }

    /** Starts a session of openId (null ends it) that lasts expiresIn seconds. */
    public void setSession(String openId, String accessToken, long expiresIn) {
        this.openId = openId;
        this.accessToken = accessToken;
        expiresAt = System.currentTimeMillis() + expiresIn * 1000;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }
}
