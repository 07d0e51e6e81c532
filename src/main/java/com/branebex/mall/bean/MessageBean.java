/*
 * Wraps a response of an integer ret and a MessageData payload.
 */
package com.branebex.mall.bean;

public class MessageBean {

	public int ret;
	public MessageData data;


}
