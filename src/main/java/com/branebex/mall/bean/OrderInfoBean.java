package com.branebex.mall.bean;

/**
 * One order's planned profit: the goods, its price, the amount earned and the order time (dt_add,
 * seconds).
 */
public class OrderInfoBean {
    private long dt_add;
    private String goods_name;
    private String goods_price;
    private String amount;

    public long getDt_add() {
        return dt_add;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getAmount() {
        return amount;
    }
}
