/*
 * Wraps a response of an integer ret and a HotShareData payload.
 */
package com.branebex.mall.bean;

public class HotShareBean {

    public int ret;
    public HotShareData data;
}
