/*
 * Groups one NineGridBean per named content kind, such as order, coupon, goods or note, plus
 * separate defaults and share_man entries. All fields are public and start as null, so a reader
 * must check a kind for null before use; nothing here falls back to defaults automatically.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NineGridDataBean implements Serializable {
	public NineGridBean order;
	public NineGridBean coupon;
	public NineGridBean groupbuy;
	public NineGridBean jdbuy;
	public NineGridBean oneyuan;
	public NineGridBean liuliangbao;
	public NineGridBean wuliubaobei;
	public NineGridBean enjoy_with_friends;
	public NineGridBean goods;
	public NineGridBean store;
	public NineGridBean cpa;
	public NineGridBean note;
	public NineGridBean article;
	public NineGridBean groupbuylist;
	public NineGridBean hot_share;
	public NineGridBean invitation;
	public NineGridBean activity;
	public NineGridBean featuredmuseum;
	public NineGridBean redEnvelopes;
	
	public NineGridBean defaults;
	public NineGridBean share_man;
	
}
