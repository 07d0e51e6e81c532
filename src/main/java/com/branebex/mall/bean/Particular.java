package com.branebex.mall.bean;

public class Particular {

	/**
	 * All values here, prices and times included, are strings. Parse them before comparing.
	 */
	public String price;// 团购购买的价格
	public String rebate;// 拼团节约的价格
	public String buy_count_limit;// 拼团限购件数
	public String started_at;// 开始时间
	public String expired_at;// 结束时间
	public String current_time;// 当前时间
}
