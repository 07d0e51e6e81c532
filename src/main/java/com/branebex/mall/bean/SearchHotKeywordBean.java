package com.branebex.mall.bean;

/**
 * A hot search word; url, when set, is opened instead of searching.
 */
public class SearchHotKeywordBean {
    public String word;
    public String url;
}
