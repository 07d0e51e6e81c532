/*
 * Address requests sent as PUT form bodies through the base model, each showing the loading
 * dialog, with the address id appended to an endpoint prefix.
 */
package com.branebex.mall.model;

import android.content.Context;

import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class AddressModel extends BaseModel {
    public AddressModel(Context context) {
        super(context);
    }

    /**
     * @param id       地址id
     * @param listener
     */
    public void selectAddress(String id, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        putExecute(ApiDefine.ADDRESS_BUY_CHANGE + id, params, listener,true);
    }

    /**
     * 设置默认地址
     *
     * @param id       地址id
     * @param listener
     */
    public void setDefaultAddress(String id, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // For id 12 the URL is ADDRESS_DEFAULT followed by 12/default.
        putExecute(ApiDefine.ADDRESS_DEFAULT + id + "/default", params, listener,true);
    }

    public void updateAddress(String id,Map<String, String> params,  MessageResponeListener listener){
        // Sends the caller's map unchanged and adds no access_token, so the caller must put every
        // needed field in it.
        putExecute(ApiDefine.ADDRESS_EDIT + id, params, listener,true);
    }

}
