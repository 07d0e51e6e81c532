/*
 * Saves, reads and clears one sight JSON string in the ACache store SIGHT_CACHE, under the key
 * SIGHT_JSON.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class SightCache {
    ACache cache;
    public SightCache(Context context) {
        cache=ACache.get(context,CacheConstant.SIGHT_CACHE);
    }

    /**
     * 清理缓存
     */
    public void clear(){

        // Called on the store itself with no key argument.
        cache.clear();
    }

    public void saveSightJson(String json){

        cache.put(CacheConstant.SIGHT_JSON,json);
    }

    public String getSightJson(){
      return cache.getAsString(CacheConstant.SIGHT_JSON);
    }


}
