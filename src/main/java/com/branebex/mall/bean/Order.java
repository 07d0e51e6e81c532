/*
 * An order with a long id, its list of Product lines and a creation time string.
 */
package com.branebex.mall.bean;

import java.util.List;

public class Order {

	public long id;
	public List<Product> products;
	public String creat_time;
}
