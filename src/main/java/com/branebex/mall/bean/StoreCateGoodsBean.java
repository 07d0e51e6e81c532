package com.branebex.mall.bean;

import java.util.List;

/**
 * A page of a store's goods in one category; _count is the number of goods in all pages.
 */
public class StoreCateGoodsBean {
    public int ret;
    public DataBean data;

    public static class DataBean {
        public List<StoreCateGoodsItem> list;
        public int _count;
    }
}
