/*
 * Holds two unread-message counts as strings behind plain accessors; both stay null until set, so
 * a caller that parses them as numbers must handle null.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

public class MessageUnreadBaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String tx_sys_sms;// 系统消息未读数目
	private String tx_sms;// 腾讯消息未读数目

	public String getTx_sys_sms() {
		return tx_sys_sms;
	}

	public void setTx_sys_sms(String tx_sys_sms) {
		this.tx_sys_sms = tx_sys_sms;
	}

	public String getTx_sms() {
		return tx_sms;
	}

	public void setTx_sms(String tx_sms) {
		this.tx_sms = tx_sms;
	}

}
