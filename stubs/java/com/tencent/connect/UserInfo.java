// Stand-in for the Tencent QQ SDK's com.tencent.connect.UserInfo (not served by any registry here):
// fetches the signed-in QQ user's profile. With a session (after Tencent.login) it answers,
// asynchronously on the main thread, onComplete with a JSON object of ret 0, the user's openid,
// nickname and avatar addresses (figureurl_qq_1, figureurl_qq_2); without one, onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            Tencent.fail(listener, "QQ profile is not available: not signed in to QQ");
            return;
        }
        String openId = token.getOpenId();
        String avatar = "http://thirdqq.qlogo.cn/qqapp/" + token.getAppId() + "/" + openId;
        JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0).put("openid", openId).put("nickname", "QQ用户" + openId.substring(0, 4))
                    .put("figureurl_qq_1", avatar + "/40").put("figureurl_qq_2", avatar + "/100");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Tencent.complete(listener, profile);
    }
}
