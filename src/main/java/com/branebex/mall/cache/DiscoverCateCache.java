/*
 * Saves, returns and clears one discover category JSON string in the ACache store
 * DISCOVER_CATE_CACHE, under the key DISCOVER_CATE_JSON. clear() is called on the store itself,
 * not with a key.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class DiscoverCateCache {
    ACache cache;
    public DiscoverCateCache(Context context) {
        cache=ACache.get(context,CacheConstant.DISCOVER_CATE_CACHE);
    }

    /**
     * 清理缓存
     */
    public void clear(){

        cache.clear();
    }

    public void saveDiscoverCateJson(String json){
        cache.put(CacheConstant.DISCOVER_CATE_JSON,json);
    }

    public String getDiscoverCateJson(){
      return cache.getAsString(CacheConstant.DISCOVER_CATE_JSON);
    }
}
