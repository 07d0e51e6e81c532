/*
 * Models a list response: ret plus a list of followed-store entries. Each entry nests its own
 * coupon and showcase lists, which use the two other inner classes.
 */
package com.branebex.mall.bean;

import java.util.List;

public class CollectStoreBean {

	public int ret;
	public List<CollectStoreDataBean> data;

	/**
	 * A non-static inner class, as are the two below, so each instance is tied to an enclosing
	 * CollectStoreBean and can only be created through one.
	 */
	public class CollectStoreDataBean {

		public String id;
		public String uid;
		public String site_id;
		public String site_logo;
		public String site_name;
		public String url;
		/**
		 * Held as an int flag, while the rebate fields after it are strings, so any arithmetic on
		 * them needs parsing first.
		 */
		public int is_followed;
		public String extra_rebate;
		public String total_rebate;
		public List<CouponDataBean> coupons;
		public List<ShowCaseDtaBean> showcases;
		public String city;
		public String province;

	}

	public class ShowCaseDtaBean {
		public String id;
		public String site_id;
		public String name;
		public String image;
		public String imgurl;
		public String price;
		public String url;
		public String goods_id;
		public int listorder;
		public int status;
		/**
		 * The numeric fields listorder, status and stock are ints, but price stays a string.
		 */
		public int stock;

	}

	public class CouponDataBean {
		/**
		 * name : 99送50 type : 1
		 */

		public String name;
		public int type;
	}
}
