/*
 * Holds ret, a UserAddressBean, the goods stock as both int and string, and service_jd.
 */
package com.branebex.mall.bean;

public class GoodsAdressBean {
	public int ret;
	public UserAddressBean user_address;
	public int goods_stock;
	public String service_jd;
	public String goods_stock_str;

}
