/*
 * Saves and reads one cart JSON string in an ACache store, using the CART_LIST store name and key,
 * the same pair that CartListCache uses.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class CartEmptyCache {
    ACache cache;
    public CartEmptyCache(Context context) {
        cache=ACache.get(context,CacheConstant.CART_LIST_CACHE);
    }

    /**
     * 清理缓存
     */
    public void clear(){

        cache.clear();
    }

    public void saveCartEmptyJson(String json){

        cache.put(CacheConstant.CART_LIST_JSON,json);
    }

    public String getCartEmptyJson(){
      return cache.getAsString(CacheConstant.CART_LIST_JSON);
    }


}
