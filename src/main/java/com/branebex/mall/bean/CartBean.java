package com.branebex.mall.bean;

/**
 * Answer of "add to cart": ret 0 means added; data.msg is the server's text otherwise.
 */
public class CartBean {
    private int ret;
    private BaseDataBean data;

    public int getRet() {
        return ret;
    }

    public BaseDataBean getData() {
        return data;
    }
}
