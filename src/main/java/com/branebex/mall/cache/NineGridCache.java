/*
 * Keeps one nine-grid string in ACache. NINE_GRID_CACHE serves as both the store name and the key
 * inside that store, because CacheConstant has no separate key constant for it.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.constant.CacheConstant;
import com.branebex.mall.utils.ACache;

public class NineGridCache {
    ACache cache;

    public NineGridCache(Context context) {
        cache = ACache.get(context, CacheConstant.NINE_GRID_CACHE);
    }

    /**
     * 清理缓存
     */
    public void clear() {

        cache.clear();
    }

    public void saveNineGrid(String nineGrid) {

        cache.put(CacheConstant.NINE_GRID_CACHE, nineGrid);
    }

    public String getNineGrid() {
        return cache.getAsString(CacheConstant.NINE_GRID_CACHE);
    }


}
