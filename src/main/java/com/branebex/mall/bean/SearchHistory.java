package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's recent search words, newest first, kept in the local cache.
 */
public class SearchHistory implements Serializable {
    public List<SearchItem> searchItems = new ArrayList<>();

    /**
     * A search word and when it was searched (milliseconds, as text); searchTime also tags the
     * word's view on screen.
     */
    public static class SearchItem implements Serializable {
        public String searchTime;
        public String searchKey;

        public SearchItem(String searchTime, String searchKey) {
            this.searchTime = searchTime;
            this.searchKey = searchKey;
        }
    }
}
