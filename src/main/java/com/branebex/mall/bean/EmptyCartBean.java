/*
 * Wraps a cart-style response: ret, a count and a list of GridStoreProductBaseBean items.
 */
package com.branebex.mall.bean;

import java.util.List;

public class EmptyCartBean {

	/**
	 * ret : 0 count : 0 data : []
	 */

	public int ret;
	public int count;
	public List<GridStoreProductBaseBean> data;

}
