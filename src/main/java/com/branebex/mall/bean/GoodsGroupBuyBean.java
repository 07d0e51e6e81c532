/*
 * Describes a group-buy offer for one goods id: its prices, group size, URLs, sku and attribute
 * lists, titles, remaining time and the leader and member limits.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsGroupBuyBean {
	public String now_price;
	public String id;
	public String min_group_num;
	public String expired_name;
	public String groupbuy_goods_id;
	public String share_url;
	public String goods_id;
	public String groupbuy_url;
	public String groupbuy_rule_url;
	/**
	 * 1表示本人已经购买 0表示本人没有购买
	 */
	public int is_buy;
	public String goods_rebate;
	/**
	 * This list and the three other list fields start empty, so they can be iterated without null
	 * checks.
	 */
	public List<String> price_config = new ArrayList<>();
	public List<String> price_config_title = new ArrayList<>();
	public List<AttributeBean> attribute_set = new ArrayList<>();
	public String name;
	public List<SkuBean> sku = new ArrayList<>();
	public String title;
	public String title_long;
	public String title_short;
	public String img;
	/**
	 * Kept as a string, so any countdown arithmetic must parse it first.
	 */
	public String remainder_time;
	/**
	 * An int flag stored next to the two limit counts below.
	 */
	public int is_leader_free;
	/**
	 * 团长人数限制
	 */
	public int leader_limit;
	/**
	 * 团内人数限制（达到这个数量，团热）
	 */
	public int member_limit;

}
