/*
 * Home page requests: the category list with the loading dialog, and paged data per category
 * without it, both as GETs carrying the stored access token.
 */
package com.branebex.mall.model;

import android.content.Context;
import android.util.Log;

import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页模块Model
 */

public class HomePageModel extends BaseModel {
    public HomePageModel(Context context) {
        super(context);
    }

    public void getHomePageCate(MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        getExecute(ApiDefine.GET_HOME_PAGE_CATE, params, listener,true);
    }

    public void getHomePageData(int cate, int offset, int limit, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        String access_token = SPHelper.getAccess_token();
        // Numbers become strings because the params map holds only strings; cate 2, offset 20,
        // limit 10 are sent as cate=2, offset=20, limit=10.
        String offsetStr = String.valueOf(offset);
        String limitStr = String.valueOf(limit);
        String cateStr = String.valueOf(cate);
        params.put("access_token", access_token);
        params.put("offset", offsetStr);
        params.put("limit", limitStr);
        params.put("cate", cateStr);
        // The debug log masks the token as *** and only mimics the query string; the real request
        // builds it from params.
        Log.d("HomePageModel_homedata-", ApiDefine.GET_HOME_PAGE_DATA +
                "?access_token=***" + "&offset=" + offsetStr + "&limit=" + limitStr + "&cate=" + cateStr);

        // Three-argument getExecute, so no loading dialog is shown for data pages.
        getExecute(ApiDefine.GET_HOME_PAGE_DATA, params, listener);
    }
}
