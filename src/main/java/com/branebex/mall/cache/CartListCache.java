/*
 * Saves, reads back and clears one cart JSON string in the ACache store named CART_LIST_CACHE,
 * under the key CART_LIST_JSON.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class CartListCache {
    ACache cache;
    public CartListCache(Context context) {
        cache=ACache.get(context,CacheConstant.CART_LIST_CACHE);
    }

    /**
     * 清理缓存
     */
    public void clear(){

        // Called on the store itself with no key argument, unlike put and getAsString.
        cache.clear();
    }

    public void saveCartListJson(String json){

        cache.put(CacheConstant.CART_LIST_JSON,json);
    }

    public String getCartListJson(){
      return cache.getAsString(CacheConstant.CART_LIST_JSON);
    }




}
