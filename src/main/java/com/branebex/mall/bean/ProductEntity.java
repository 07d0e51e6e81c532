/*
 * One product line in an OrderEntity, with prices kept as strings, refund state and links.
 */
package com.branebex.mall.bean;

public class ProductEntity {

	public int goods_status;

	public String image;
	public String name;
	public String price;
	/**
	 * 产品数量(整型)
	 */
	public int count;
	public String total_price;
	/**
	 * 去订单详情的链接
	 */
	public String url;
	public int refund_status;
	public String refund_status_name;
	public String order_url;
	public int order_id;
	/**
	 * 是否是最后一件商品
	 */
	public boolean isLast;
	public String attr_desc;
	public String enjoy_with_friends_text;
	public String enjoy_with_friends_test;
	public String enjoy_with_friends_url;
	public int id;
	public boolean isGoodGroupPriceGoods;
	public double amount;
	public String share_url;
	public int sku_id;
}
