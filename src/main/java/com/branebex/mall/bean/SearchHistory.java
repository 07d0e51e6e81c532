package com.branebex.mall.bean;

public class SearchHistory {
    public static class SearchItem {
    }
}
