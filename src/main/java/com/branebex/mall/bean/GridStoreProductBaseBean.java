package com.branebex.mall.bean;

import java.util.List;

/**
 * A goods tile of the three-column goods grid (search results, empty-cart suggestions). fencheng is
 * the sharer's cut as shown; url and goodsurl are the addresses the two grids open.
 */
public class GridStoreProductBaseBean {
    private String name;
    private String img;
    private String price;
    private String market_price;
    private String fencheng;
    private String goodsurl;
    public String url;
    public List<LabelDetailBean> label_details;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getFencheng() {
        return fencheng;
    }

    public String getGoodsurl() {
        return goodsurl;
    }
}
