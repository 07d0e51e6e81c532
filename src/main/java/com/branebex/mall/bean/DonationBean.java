/*
 * Wraps a response of an integer ret and a BaseDataBean payload under data.
 */
package com.branebex.mall.bean;

public class DonationBean {
	public int ret;
	public BaseDataBean data;
}
