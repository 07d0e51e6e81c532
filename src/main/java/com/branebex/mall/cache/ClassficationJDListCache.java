/*
 * Keeps one JD list JSON string for each category id. Appending third_cate_id to
 * CLASSIFICATION_JDLIST_CACHE gives a separate ACache store per id, and all of them use the key
 * CLASSIFICATION_JDLIST_JSON.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class ClassficationJDListCache {
    ACache cache;
    public ClassficationJDListCache(Context context,String third_cate_id) {
        // For example, id 7 gives classification_jdlist_cache7, and a null id becomes the text
        // null in the name.
        cache=ACache.get(context,CacheConstant.CLASSIFICATION_JDLIST_CACHE+third_cate_id);
    }

    /**
     * 清理缓存
     */
    public void clear(){

        cache.clear();
    }

    public void saveClassficationjdListJson(String json){

        cache.put(CacheConstant.CLASSIFICATION_JDLIST_JSON,json);
    }

    public String getClassficationjdListJson(){
      return cache.getAsString(CacheConstant.CLASSIFICATION_JDLIST_JSON);
    }


}
