/*
 * Order detail payload: a message string and the Order it refers to.
 */
package com.branebex.mall.bean;

//message和order
public class OrderDetilData {

	public String msg;
	public Order order;
}
