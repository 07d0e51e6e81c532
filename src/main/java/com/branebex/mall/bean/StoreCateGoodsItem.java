package com.branebex.mall.bean;

import java.util.List;

/**
 * One goods in a store's goods list; fencheng is the shopkeeper's share as shown.
 */
public class StoreCateGoodsItem {
    public String name;
    public String img;
    public String price;
    public String market_price;
    public String fencheng;
    public String goodsurl;
    public List<LabelDetailBean> label_details;
}
