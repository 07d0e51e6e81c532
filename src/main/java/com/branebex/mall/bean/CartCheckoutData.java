/*
 * Both fields are plain strings with no default, so null when absent.
 */
package com.branebex.mall.bean;

public class CartCheckoutData {

    /**
     * 当前的返回结果
     * */
    public String msg;
    /**
     * 重定向地址
     * */
    public String url;
}
