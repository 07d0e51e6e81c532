/*
 * Wraps the MessagePushBean list carried by a push; the list is not created here, so getMessage
 * returns null until setMessage runs.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 此类用来存放消息推送时的 message 数组
 */
public class MessagePushInfoBean implements Serializable {

	private List<MessagePushBean> message;

	public List<MessagePushBean> getMessage() {
		return message;
	}

	public void setMessage(List<MessagePushBean> message) {
		this.message = message;
	}

}
