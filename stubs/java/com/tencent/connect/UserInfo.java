// Stand-in for the Tencent QQ SDK's com.tencent.connect.UserInfo (not served by any registry here):
// fetches the signed-in QQ user's profile. There is never a QQ session here, so the request ends,
// asynchronously on the main thread, in the listener's onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.fail(listener, "QQ profile is not available: not signed in to QQ");
    }
}
