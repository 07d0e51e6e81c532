/*
 * Response carrying ret, an int order id, status and status_name strings, and a url.
 */
package com.branebex.mall.bean;

public class OrderDeleteBean {

	public int ret;
	public int order_id;
	public String status;
	public String url;
	public String status_name;
}
