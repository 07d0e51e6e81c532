/*
 * Describes one message entry: its id, type, title, bonus details, content, URL, status and
 * creation time.
 */
package com.branebex.mall.bean;

public class MessageInfo {
	public String message_id;
	/**
	 * An int, while bonus_type and url_type are strings.
	 */
	public int type;
	public String title;
	public String bonus_type;
	public String bonus_msg;
	public String content;

	/**
	 * 0：IOS跳页 1：android跳页
	 */
	public String url_type;
	public String url;

	/**
	 * 1:未读 0: 已读
	 */
	public int status;
	public String created_at;
}
