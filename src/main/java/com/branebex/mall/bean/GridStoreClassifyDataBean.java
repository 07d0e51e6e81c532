/*
 * Holds one named category with a cate list and a site list, reached through getters and setters.
 * The site key has no entry in the sample.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

public class GridStoreClassifyDataBean implements Serializable {
	/**
	 * catename : 美容美妆
	 * cate : [{"catename":"美容护肤","cate_id":53},{"catename":"彩妆造型","cate_id":54}]
	 */

	private static final long serialVersionUID = 8173515585896994775L;
	private String catename;
	private List<GridStoreClassifyCateBean> cate;
	private List<GridStoreClassifySiteBean> site;

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public List<GridStoreClassifyCateBean> getCate() {
		return cate;
	}

	public void setCate(List<GridStoreClassifyCateBean> cate) {
		this.cate = cate;
	}

	public List<GridStoreClassifySiteBean> getSite() {
		return site;
	}

	public void setSite(List<GridStoreClassifySiteBean> site) {
		this.site = site;
	}
}
