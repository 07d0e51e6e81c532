/*
 * Payment response: a ret code, a numeric pay id and the pay parameters as one string.
 */
package com.branebex.mall.bean;

public class PayOrderBean {

	public int ret;
	public int pay_id;
	public String pay_params;
}
