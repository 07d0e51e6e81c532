package com.branebex.mall.model;

import android.content.Context;

import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;

import java.util.HashMap;
import java.util.Map;

public class ChatModel extends BaseModel {
    public ChatModel(Context context) {
        super(context);
    }

    /**
     * 消息已读接口
     *
     * @param orgId    商家id
     * @param token    接待标识符
     * @param guestId  用户id
     * @param type     消息的来源（1:客户端， 2:微信端 ，3:API， 4:千牛)
     * @param msgId    消息id
     * @param convId   会话id（未发送)
     * @param listener
     */
    public void noticeRead(int orgId, String token, int guestId, String type, String msgId, String convId, MessageResponeListener listener) {


        // Numeric ids are sent as decimal strings, so orgId 12 is sent as "12". No access token is
        // added to this request.
        Map<String, String> params = new HashMap<>();
        params.put("orgId", orgId + "");
        params.put("token", token);
        params.put("guestId", guestId + "");
        params.put("type", type);
        params.put("msgId", msgId);
        // Always shows the loading dialog.
        getExecute(ApiDefine.CHAT_MSG_READ, params, listener,true);
    }
}
