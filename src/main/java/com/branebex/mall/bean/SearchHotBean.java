package com.branebex.mall.bean;

import java.util.List;

/**
 * The search page's suggestions: hot words, the default word with its page, and the official
 * hint shown in the search box.
 */
public class SearchHotBean {
    public int ret;
    public SearchHotDataBean data;

    public static class SearchHotDataBean {
        public List<SearchHotKeywordBean> hot_keywords;
        public String default_keyword;
        public String url;
        public String official;
    }
}
