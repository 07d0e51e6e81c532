/*
 * Holds a list of OrderItemBean rows; the list stays null until it is assigned.
 */
package com.branebex.mall.bean;

import java.util.List;

public class OrderDataBean {

	public List<OrderItemBean> items;
	
}
