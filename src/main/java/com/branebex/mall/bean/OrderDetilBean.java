/*
 * Order detail response: an int ret plus an OrderDetilData payload.
 */
package com.branebex.mall.bean;

//ret和data
public class OrderDetilBean {
	public int ret;
	public OrderDetilData data;

}
