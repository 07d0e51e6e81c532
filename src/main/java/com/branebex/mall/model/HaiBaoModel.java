/*
 * Loads group-buy poster data with a GET, showing the loading dialog and sending the stored access
 * token.
 */
package com.branebex.mall.model;

import android.content.Context;

import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: HaiBaoModel
 * @Package com.branebex.mall.model
 */

public class HaiBaoModel extends BaseModel{
    public HaiBaoModel(Context context) {
        super(context);
    }

    /**
     * 获取拼团海报数据
     *
     * @param goodId             商品id
     * @param listener
     */
    public void getGroupbuyHaibaoData(String goodId, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // The goods id is appended straight onto the endpoint prefix, so goodId 42 gives
        // GROUPBUY_HAIBAO followed by 42.
        getExecute(ApiDefine.GROUPBUY_HAIBAO + goodId , params, listener,true);
    }
}
