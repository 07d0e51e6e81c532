/*
 * Goods favorites requests: cancelling sends a PUT with the loading dialog and adding sends a POST
 * without it, both to the same GOODS_COLLECT URL with the stored access token.
 */
package com.branebex.mall.model;

import android.content.Context;

import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品Model
 */

public class GoodsModel extends BaseModel {
    public GoodsModel(Context context) {
        super(context);
    }

    /**
     * 取消收藏商品
     * @param goods_id
     * @param listener
     */
    public void goodsCancleCollect(String goods_id, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Cancels one goods id per call, unlike adding, which takes a list.
        params.put("goods_id",goods_id);
        params.put("access_token", SPHelper.getAccess_token());
        putExecute(ApiDefine.GOODS_COLLECT, params, listener,true);
    }

    /**
     * 收藏商品
     * @param goods_ids
     * @param listener
     */
    public void goodsAddCollect(List<Integer> goods_ids, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Gson writes the id list as a JSON array string, so ids 3 and 7 are sent as [3,7] in one
        // field.
        params.put("goods_ids",gson.toJson(goods_ids));
        params.put("access_token", SPHelper.getAccess_token());
        postExecute(ApiDefine.GOODS_COLLECT, params, listener);
    }
}
