/*
 * Wraps a single MsgUnreadBean in the field data, which stays null until setData is called.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

public class MsgUnreadBaseBean implements Serializable{
	
	private MsgUnreadBean data;

	public MsgUnreadBean getData() {
		return data;
	}

	public void setData(MsgUnreadBean data) {
		this.data = data;
	}
	
}
