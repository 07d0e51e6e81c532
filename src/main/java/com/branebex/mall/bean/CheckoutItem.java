/*
 * Names one checkout line by product_id, sku_id and count, all kept as strings, so count is never
 * parsed or range-checked here.
 */
package com.branebex.mall.bean;

public class CheckoutItem {
    public String product_id;
    public String sku_id;
    public String count;
}
