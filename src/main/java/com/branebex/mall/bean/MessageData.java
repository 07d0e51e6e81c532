/*
 * Holds a message list together with msg, buttonText and url strings.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageData {

	public String msg;
	public String buttonText;
	/**
	 * Starts empty, so it can be iterated without a null check.
	 */
	public List<MessageInfo> message = new ArrayList<MessageInfo>();
	/**
	 * 活动图片地址
	 */
	public String url;

}
