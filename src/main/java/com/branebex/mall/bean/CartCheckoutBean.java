/*
 * Checkout reply: return code plus a message and redirect payload.
 */
package com.branebex.mall.bean;

public class CartCheckoutBean {
    public CartCheckoutData data;
    public int ret;
}
