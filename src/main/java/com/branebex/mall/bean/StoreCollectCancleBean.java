package com.branebex.mall.bean;

/**
 * Reply to removing a store from the favourites; ret is 0 on success.
 */
public class StoreCollectCancleBean {
    public int ret;
}
