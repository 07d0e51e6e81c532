package com.branebex.mall.bean;

/**
 * Answer of "add to cart": ret 0 means added; data.msg is the server's text otherwise.
 */
public class CartBean extends BaseLatestBean<BaseDataBean> {
}
