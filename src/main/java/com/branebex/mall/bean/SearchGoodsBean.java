package com.branebex.mall.bean;

/**
 * One goods of a search result list; goods_earnings is the sharer's cut as shown.
 */
public class SearchGoodsBean {
    private String goods_name;
    private String goods_img;
    private String goods_url;
    private String price;
    private String goods_earnings;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getPrice() {
        return price;
    }

    public String getGoods_earnings() {
        return goods_earnings;
    }
}
