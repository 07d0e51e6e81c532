/*
 * Models a personal-center response: ret plus a data object whose block list holds typed blocks,
 * each with an item count and a list of menu items. The nested classes are non-static inner
 * classes, so constructing one directly needs an enclosing PersonalCenterBean instance.
 * PersonalMenuBaseBean reuses PersonalMenuItemBean for its banners and menu.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalCenterBean implements Serializable {

	public int ret;
	public PersonalDataBean data;
	
	/**
	 * Holds only the block list, which stays null until it is assigned.
	 */
	public class PersonalDataBean implements Serializable{

		public List<PersonalBlock> block;
			
	}
	
	public class PersonalBlock implements Serializable{

		public String type;
		public List<PersonalMenuItemBean> items;
		/**
		 * item_num is stored separately and is not derived from items.size(), so the two values
		 * can differ.
		 */
		public int item_num;
	}
	
	public class PersonalMenuItemBean implements Serializable{
		
		/**
		 * 有url则直接跳转，否则显示在webview中
		 */
		public String url;
		public String title;
		/**
		 * 默认显示数字
		 */
		public String num;
		public String icon;
		/**
		 * 显示类别名
		 */
		public String name;
		/**
		 * 显示类别，1为上部区域，2为订单区域，3为商家区域，4提醒区域，5退出区域
		 */
		public int show_type;
		public String avatar;
		public int is_default_avatar;
		/**
		 * 会员名称
		 */
		public String nickname;
		/**
		 * 备注
		 */
		public String intro;
		/**
		 * 仅仅用于算出坐标
		 */
		public String coordinate;
		/**
		 * 仅仅用于算出坐标
		 */
		public String height;
		/**
		 * 这一项目显示色
		 */
		public String color;
		/**
		 * 右上角new图标
		 */
		public String new_ico;
		/**
		 * 右上角设置图标
		 */
		public String set_ico;
		/**
		 * 二维码图标
		 */
		public String qr_ico;
		/**
		 * 线条颜色
		 */
		public String line_color;
		/**
		 * 线条厚度
		 */
		public int line_height;
		/**
		 * 1显示推荐商品的数量提醒，2不显示此功能。 默认为2
		 */
		public int share_num;
		/**
		 * 商家区域名字color
		 */
		public String name_color;
		/**
		 * 提现金额
		 */
		public String money;
		/**
		 * unicoin或积分
		 */
		public int unicoin;
		/**
		 * 右侧红点数字
		 */
		public int reddot;
		public String html_info;
		public int newInfo;
		/**
		 * 参与活动url
		 */
		public String share_num_url;
		
		/**
		 * Nested TraceDataBean carrying a single data_str string; the field is null when it is
		 * never set.
		 */
		public TraceDataBean trace;
		public int id;
		/**
		 * 右侧数字后面的箭头
		 */
		public int arrow;
		public int children_num;
	}
	
	public class TraceDataBean implements Serializable{
		
		public String data_str;

	}

}
