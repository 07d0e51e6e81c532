/*
 * One order in a list: its status, a float amount, links, store, shipping number, comment flag and
 * ProductEntity lines. count is a separate field and is not computed from products, so the two can
 * disagree.
 */
package com.branebex.mall.bean;

import java.util.List;

public class OrderEntity {

	public String status;
	public float amount;
	public String logistics_url;
	public String order_url;
	public String order_share_url;
	public String status_name;
	public int id;
	public String comment_url;
	public int type;
	public int count;
	public StoreEntity store;
	public String shipping_no;
	/**
	 * 0未评价1已评价
	 */
	public int is_comment;
	public List<ProductEntity> products;

}
