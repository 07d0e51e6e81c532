/*
 * Keeps one JSON string for each category id. The constructor appends third_cate_id to the store
 * name, so each id gets its own ACache store, which is read and written under one fixed key.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class ClassficationAllListCache {
    ACache cache;
    public ClassficationAllListCache(Context context,String third_cate_id) {
        // For example, id 12 gives the store name classification_alllist_cache12, and a null id is
        // concatenated as the text null.
        cache=ACache.get(context,CacheConstant.CLASSIFICATION_ALLLIST_CACHE+third_cate_id);
    }

    /**
     * 清理缓存
     */
    public void clear(){

        cache.clear();
    }

    public void saveClassficationAllListJson(String json){

        cache.put(CacheConstant.CLASSIFICATION_ALLLIST_JSON,json);
    }

    public String getClassficationAllListJson(){
      return cache.getAsString(CacheConstant.CLASSIFICATION_ALLLIST_JSON);
    }


}
