/*
 * Describes a jump: a target string plus a ParamsBean with up to five id strings, all private and
 * reached only through getters and setters. The target and any param may be null when absent.
 */
package com.branebex.mall.bean;

public class JumpToBean {
	private String target;
	private ParamsBean params;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public ParamsBean getParams() {
		return params;
	}

	public void setParams(ParamsBean params) {
		this.params = params;
	}

	/**
	 * A non-static inner class, so a ParamsBean instance needs an enclosing JumpToBean.
	 */
	public class ParamsBean {
		/**
		 * ac_id : 1 site_id : 1
		 */

		private String ac_id;
		private String site_id;
		/**
		 * This field and the two after it go beyond the sample's ac_id and site_id. Any of the
		 * five ids may be null.
		 */
		private String promotion_id;
		private String promotion_goods_id;
		private String goods_id;

		public String getAc_id() {
			return ac_id;
		}

		public void setAc_id(String ac_id) {
			this.ac_id = ac_id;
		}

		public String getSite_id() {
			return site_id;
		}

		public void setSite_id(String site_id) {
			this.site_id = site_id;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getPromotion_id() {
			return promotion_id;
		}

		public void setPromotion_id(String promotion_id) {
			this.promotion_id = promotion_id;
		}

		public String getPromotion_goods_id() {
			return promotion_goods_id;
		}

		public void setPromotion_goods_id(String promotion_goods_id) {
			this.promotion_goods_id = promotion_goods_id;
		}
	}
}
