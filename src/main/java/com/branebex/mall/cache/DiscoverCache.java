/*
 * Keeps one discover JSON string for each int dmid. The constructor appends dmid to
 * DISCOVER_CACHE, so dmid 3 gives the store name discover_cache3, and each store is read and
 * written under DISCOVER_JSON.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class DiscoverCache {
    ACache cache;
    public DiscoverCache(Context context,int dmid) {
        cache=ACache.get(context,CacheConstant.DISCOVER_CACHE+dmid);
    }

    /**
     * 清理缓存
     */
    public void clear(){

        cache.clear();
    }

    public void saveDiscoverJson(String json){

        cache.put(CacheConstant.DISCOVER_JSON,json);
    }

    public String getDiscoverJson(){
      return cache.getAsString(CacheConstant.DISCOVER_JSON);
    }


}
