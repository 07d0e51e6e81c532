/*
 * Holds one classification JSON string in the ACache store named CLASSIFICATION_ALL_CACHE. Save
 * and read use the key CLASSIFICATION_ALL_JSON, and clear() is called on the store itself rather
 * than with a key.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class ClassficationAllCache {
    ACache cache;
    public ClassficationAllCache(Context context) {
        cache=ACache.get(context,CacheConstant.CLASSIFICATION_ALL_CACHE);
    }

    /**
     * 清理缓存
     */
    public void clear(){
        cache.clear();
    }

    public void saveClassficationAllJson(String json){

        cache.put(CacheConstant.CLASSIFICATION_ALL_JSON,json);
    }

    public String getClassficationAllJson(){
      return cache.getAsString(CacheConstant.CLASSIFICATION_ALL_JSON);
    }

}
