package com.branebex.mall.model;

import android.content.Context;

import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;

import java.util.HashMap;
import java.util.Map;

public class PersonalCenterModel extends BaseModel {

    public PersonalCenterModel(Context context) {
        super(context);
    }

    /**
     * Asks the chat server whether customer service orgId has unread messages for user uid. The
     * reply is a ChatCheckMsg; no loading dialog is shown.
     */
    public void chatCheckMsg(String orgId, String uid, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("guestId", uid);
        getExecute(ApiDefine.CHAT_CHECK_MSG, params, listener);
    }
}
