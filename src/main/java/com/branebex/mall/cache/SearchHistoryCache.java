/*
 * Saves a SearchHistory object in an ACache store named search_history under the key
 * search_recent, and reads it back only when the stored object has that type.
 */
package com.branebex.mall.cache;

import android.content.Context;

import com.branebex.mall.bean.SearchHistory;
import com.branebex.mall.utils.ACache;

public class SearchHistoryCache {
    public static final String FILE_NAME = "search_history";
    private ACache aCache;
    public static final String KEY = "search_recent";

    public SearchHistoryCache(Context context) {
        aCache = ACache.get(context, FILE_NAME);
    }

    /**
     * 保存搜索的历史记录到本地
     *
     * @param searchHistory 搜索历史
     */
    public void saveHistory(SearchHistory searchHistory) {
        aCache.put(KEY, searchHistory);
    }

    /**
     * 获取历史纪录
     */
    public SearchHistory getHistory() {
        Object object =  aCache.getAsObject(KEY);
        // instanceof is false for null and for any other class, so a missing entry or a foreign
        // object gives null instead of a ClassCastException.
        if (object instanceof SearchHistory){
            return (SearchHistory)object;
        }
        return null;
    }

    /**
     * 删除历史纪录
     */
    public void clearHistory() {
        // Called on the whole search_history store, not just on the KEY entry.
        aCache.clear();
    }


}
