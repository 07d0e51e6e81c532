/*
 * A row holding optional store, product and order references plus an int itemType.
 */
package com.branebex.mall.bean;

public class OrderItemBean {

	public StoreEntity store;
	public int itemType;
	public ProductEntity product;
	public OrderEntity order;
}
