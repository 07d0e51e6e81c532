/*
 * Holds the kfCode, nickName and headImg of one kf entry. It can be built empty and filled through
 * setters, or built from an org.json JSONObject carrying those three keys.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfoBean implements Serializable {

	private String kfCode;
	private String nickName;
	private String headImg;

	public CustomerInfoBean() {
		super();
	}

	/**
	 * A null argument leaves all three fields null. Each key is read without a has() check, so a
	 * missing key throws JSONException and stops the sequence. For example, JSON without nickName
	 * keeps kfCode but leaves nickName and headImg null. The exception is only printed.
	 */
	public CustomerInfoBean(JSONObject jsonObj) {
		super();
		if (jsonObj != null) {
			try {
				this.kfCode = jsonObj.getString("kfCode");
				this.nickName = jsonObj.getString("nickName");
				this.headImg = jsonObj.getString("headImg");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public String getKfCode() {
		return kfCode;
	}

	public void setKfCode(String kfCode) {
		this.kfCode = kfCode;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

}
