/*
 * Pairs a MessageNewBean payload with a string return code; getMsgInfo exposes the field data and
 * getRetCode exposes ret.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

public class MessageNewInfoBean implements Serializable {

	private MessageNewBean data;
	private String ret;

	public MessageNewBean getMsgInfo() {
		return data;
	}

	public void setMsgInfo(MessageNewBean data) {
		this.data = data;
	}

	public String getRetCode() {
		return ret;
	}

	public void setRetCode(String retCode) {
		this.ret = retCode;
	}

}
