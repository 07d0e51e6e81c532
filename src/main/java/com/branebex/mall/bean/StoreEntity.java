package com.branebex.mall.bean;

/**
 * The store of an order. status_name and order_id are copied in from the order on the phone, so
 * the store row of the order list can show the order's status.
 */
public class StoreEntity {
    public String name;
    public String image;
    public String status_name;
    public int order_id;
}
