/*
 * Holds one customer-service chat message as twelve string fields, each starting as an empty
 * string, so a getter returns null only after a setter has passed null. The JSON constructor fills
 * only nickname, content, type and send_time, and only when the object's event value is exactly
 * "reply". Every other field keeps its empty default until a setter assigns it. Some accessor
 * names differ from their fields: getKfName reads nickname, getMsgType reads type and getMsg reads
 * content.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNewBean implements Serializable{

	private String messageId = "";
	private String kfCode = "";
	private String nickname = "";
	private String kfHeadImg = "";
	private String guestId = "";
	private String gName = "";
	private String gHeadImg = "";
	private String type = "";
	private String orgId = "";
	private String content = "";
	private String clientMsgId = "";
	private String send_time = "";
	
	public MessageNewBean() {
		
	}
	
	/**
	 * 已知数据：
	 * event - 事件: reply 客服回复；
	 * nickname - 发言客服的昵称;
	 * type - 回复的数据格式; 
	 * content - 回复的内容;
	 * send_time - 发送时间.
	 */
	public MessageNewBean(JSONObject json) {
		try {
			// A missing or null event, or any event other than reply, leaves every field empty.
			// Each key is read only when it is present and non-null, so an absent key keeps its
			// empty default.
			if(json.has("event") && !json.isNull("event")){
				String event = json.getString("event");
				// equals compares case-sensitively, so "Reply" or "REPLY" is ignored like any
				// other event.
				if(event.equals("reply")){						//客服回复给用户
					if(json.has("nickname") && !json.isNull("nickname")){
						nickname = json.getString("nickname");
					}
					if(json.has("content") && !json.isNull("content")){
						content = json.getString("content");
					}
					if(json.has("type") && !json.isNull("type")){
						type = json.getString("type");
					}
					if(json.has("send_time") && !json.isNull("send_time")){
						send_time = json.getString("send_time");
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException is only printed. Fields assigned before the failure keep their
			// values and the rest stay empty, so the caller still receives a partly filled object.
			e.printStackTrace();
		}
	}

	public String getSendTime() {
		return send_time;
	}

	public void setSendTime(String send_time) {
		this.send_time = send_time;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getKfCode() {
		return kfCode;
	}

	public void setKfCode(String kfCode) {
		this.kfCode = kfCode;
	}

	public String getKfName() {
		return nickname;
	}

	public void setKfName(String kfName) {
		this.nickname = kfName;
	}

	public String getKfHeadImg() {
		return kfHeadImg;
	}

	public void setKfHeadImg(String kfHeadImg) {
		this.kfHeadImg = kfHeadImg;
	}

	public String getGuestId() {
		return guestId;
	}

	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}

	public String getgName() {
		return gName;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public String getgHeadImg() {
		return gHeadImg;
	}

	public void setgHeadImg(String gHeadImg) {
		this.gHeadImg = gHeadImg;
	}

	public String getMsgType() {
		return type;
	}

	public void setMsgType(String msgType) {
		this.type = msgType;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getMsg() {
		return content;
	}

	public void setMsg(String msg) {
		this.content = msg;
	}

	public String getClientMsgId() {
		return clientMsgId;
	}

	public void setClientMsgId(String clientMsgId) {
		this.clientMsgId = clientMsgId;
	}
}
