/*
 * Saves, reads and clears one personal-center JSON string in the ACache store
 * PERSONAL_CENTER_CACHE, under the key PERSONAL_CENTER_JSON. clear() is called on the store itself
 * rather than with a key.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class PersonalCenterCache {
    ACache cache;

    public PersonalCenterCache(Context context) {
        cache = ACache.get(context, CacheConstant.PERSONAL_CENTER_CACHE);
    }

    /**
     * 清理缓存
     */
    public void clear() {

        cache.clear();
    }

    public void savePersonalCenterJson(String json) {

        cache.put(CacheConstant.PERSONAL_CENTER_JSON, json);
    }

    public String getPersonalCenterJson() {
        return cache.getAsString(CacheConstant.PERSONAL_CENTER_JSON);
    }


}
