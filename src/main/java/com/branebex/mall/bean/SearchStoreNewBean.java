package com.branebex.mall.bean;

public class SearchStoreNewBean {
    public static class DataEntity {
    }
}
