/*
 * Holds the model for the "mine" page: a banner list and a menu made of rows, where each inner
 * list is one group of PersonalMenuItemBean entries. Both lists are null until set. Setters keep
 * the reference they are given, so later changes a caller makes to a passed list show through the
 * getters.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的页面的实体类
 */
public class PersonalMenuBaseBean implements Serializable {

	private static final long serialVersionUID = 8173515585896994775L;

	/**
	 * 上方的banner图路径
	 */
	private List<PersonalCenterBean.PersonalMenuItemBean> banners;
	/**
	 * 菜单的实体类
	 */
	private List<List<PersonalCenterBean.PersonalMenuItemBean>> menu;

	public List<PersonalCenterBean.PersonalMenuItemBean> getBanners() {
		return banners;
	}

	public void setBanners(List<PersonalCenterBean.PersonalMenuItemBean> banners) {
		this.banners = banners;
	}

	public List<List<PersonalCenterBean.PersonalMenuItemBean>> getMenu() {
		return menu;
	}

	public void setMenu(List<List<PersonalCenterBean.PersonalMenuItemBean>> menu) {
		this.menu = menu;
	}

}
