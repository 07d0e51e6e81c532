/*
 * Fetches data with a GET to a URL the caller gives, sending the stored access token and showing
 * the loading dialog only when isShow is true.
 */
package com.branebex.mall.model;

import android.content.Context;

import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class AppStartUpModel extends BaseModel {

    public AppStartUpModel(Context context) {
        super(context);
    }

    public void getNineGridData(String url, boolean isShow, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        getExecute(url, params, listener, isShow);
    }
}
