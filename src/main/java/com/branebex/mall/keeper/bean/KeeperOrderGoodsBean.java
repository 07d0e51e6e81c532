package com.branebex.mall.keeper.bean;

import java.io.Serializable;

/**
 * One goods line of a shopkeeper order.
 */
public class KeeperOrderGoodsBean implements Serializable {
    private String name;
    private String image_url;
    private String count;
    private String total_price;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCount() {
        return count;
    }

    public String getTotal_price() {
        return total_price;
    }
}
