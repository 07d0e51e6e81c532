/*
 * One product in an Order: long ids, image, name and quantity.
 */
package com.branebex.mall.bean;

/**
 * 商品信息
 */

public class Product {

	public long id;
	public String image;
	public String name;
	public int count;
	public long order_goods_id;
}
