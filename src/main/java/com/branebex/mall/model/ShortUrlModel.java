package com.branebex.mall.model;

import android.content.Context;

import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class ShortUrlModel extends BaseModel {

    public ShortUrlModel(Context context) {
        super(context);
    }

    /**
     * Asks the server for a short address of url. The reply is a ResponseBean of ShortUrlBean;
     * no loading dialog is shown.
     */
    public void getShortUrl(String url, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("access_token", SPHelper.getAccess_token());
        postExecute(ApiDefine.SHORT_URL, params, listener);
    }
}
