/*
 * Serializable holder for a list of ProfitListBean entries; the list stays null until setLists is
 * called.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收益数据实体类
 */
public class ProfitDataBean implements Serializable {


	private static final long serialVersionUID = -6804957251598158387L;
	/**
	 * 收益列表
	 */
	private List<ProfitListBean> lists;

	public List<ProfitListBean> getLists() {
		return lists;
	}

	public void setLists(List<ProfitListBean> lists) {
		this.lists = lists;
	}

	
}
