package com.branebex.mall.bean;

import java.util.List;

/**
 * Goods search results: data.goods holds every result up to the requested limit.
 */
public class SearchBean {
    private int ret;
    private SearchDataBean data;

    public int getRet() {
        return ret;
    }

    public SearchDataBean getData() {
        return data;
    }

    public static class SearchDataBean {
        private List<SearchGoodsBean> goods;

        public List<SearchGoodsBean> getGoods() {
            return goods;
        }
    }
}
