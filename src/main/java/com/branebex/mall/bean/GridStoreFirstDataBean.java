/*
 * Holds a serializable category list of GridStoreBean entries, reached through its getter and
 * setter.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

public class GridStoreFirstDataBean implements Serializable {

	/**
	 * Shares its value with GridStoreClassifyDataBean's UID.
	 */
	private static final long serialVersionUID = 8173515585896994775L;

	private List<GridStoreBean> category;

	public List<GridStoreBean> getCategory() {
		return category;
	}

	public void setCategory(List<GridStoreBean> category) {
		this.category = category;
	}

}
