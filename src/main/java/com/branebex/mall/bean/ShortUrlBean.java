package com.branebex.mall.bean;

/**
 * A shortened link, read as the data of a ResponseBean.
 */
public class ShortUrlBean {
    public String url;
}
