package com.branebex.mall.bean;

/**
 * Answer of collecting or uncollecting a store: ret 0 means done.
 */
public class CollectionBean {
    private int ret;

    public int getRet() {
        return ret;
    }
}
