// Stand-in for the Tencent QQ SDK's com.tencent.connect.auth.QQToken (not served by any registry
// here): the app id and the session of a QQ sign-in (never signed in here).
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
