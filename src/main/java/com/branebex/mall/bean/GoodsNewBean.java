/*
 * Wraps a response of an integer ret and a GoodsNewDataBean payload.
 */
package com.branebex.mall.bean;

public class GoodsNewBean {
    public int ret;
    public GoodsNewDataBean data;
}
