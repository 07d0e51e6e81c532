/*
 * Holds one JD classification JSON string in the ACache store named CLASSIFICATION_JD_CACHE. Save
 * and read use the key CLASSIFICATION_JD_JSON, and clear() is called on the store itself rather
 * than with a key.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class ClassficationJDCache {
    ACache cache;

    public ClassficationJDCache(Context context) {
        cache = ACache.get(context, CacheConstant.CLASSIFICATION_JD_CACHE);
    }

    /**
     * 清理缓存
     */
    public void clear() {

        cache.clear();
    }

    public void saveClassficationJDJson(String json) {

        cache.put(CacheConstant.CLASSIFICATION_JD_JSON, json);
    }

    public String getClassficationJDJson() {
        return cache.getAsString(CacheConstant.CLASSIFICATION_JD_JSON);
    }


}
