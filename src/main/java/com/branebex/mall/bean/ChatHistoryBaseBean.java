/*
 * Holds one chat record: the kf and guest fields, msgType, orgId, msg, and the server and client
 * message ids and times. An instance is either built empty and filled through setters, or built
 * from an org.json JSONObject whose keys match the field names. clientMsgId and createTime are
 * never read from JSON, so they stay null unless their setters are called.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatHistoryBaseBean implements Serializable {

	
	private String kfCode; //客服工号
	private String kfName; //客服名字
	private String kfHeadImg; //客服头像
	private String guestId; //客户号
	private String gName; //客户名字
	private String gHeadImg; //客户头像
	private String msgType; //消息类型
	private String orgId;
	private String msg; //消息实体
	//服务器生成的消息Id
	private String messageId;
	//消息在服务器端的时间，秒数的时间戳
	private String sendTime;
	//客户端生成的消息Id
	private String clientMsgId;
	//创建时间
	private String createTime;
	
	public ChatHistoryBaseBean() {
		super();
	}

	/**
	 * With a null argument every field stays null. The six kf and guest keys are read only when
	 * has() reports them. msgType, orgId, msg, sendTime and messageId are read without that check,
	 * and org.json's getString throws JSONException for a missing key.
	 */
	public ChatHistoryBaseBean(JSONObject jsonObj) {
		super();
		if (jsonObj != null) {
			try {
				if (jsonObj.has("kfCode")) {
					this.kfCode = jsonObj.getString("kfCode");
				}
				if (jsonObj.has("kfName")) {
					this.kfName = jsonObj.getString("kfName");
				}
				if (jsonObj.has("kfHeadImg")) {
					this.kfHeadImg = jsonObj.getString("kfHeadImg");
				}
				if (jsonObj.has("guestId")) {
					this.guestId = jsonObj.getString("guestId");
				}
				if (jsonObj.has("gName")) {
					this.gName = jsonObj.getString("gName");
				}
				if (jsonObj.has("gHeadImg")) {
					this.gHeadImg = jsonObj.getString("gHeadImg");
				}
				// Order matters here: the first missing key in this run ends the try block. Fields
				// assigned before it keep their values and later ones stay null. For example, JSON
				// lacking orgId leaves msgType set but orgId, msg, sendTime and messageId null.
				this.msgType = jsonObj.getString("msgType");
				this.orgId = jsonObj.getString("orgId");
				this.msg = jsonObj.getString("msg");
				this.sendTime = jsonObj.getString("sendTime");
				this.messageId = jsonObj.getString("messageId");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getClientMsgId() {
		return clientMsgId;
	}

	public void setClientMsgId(String clientMsgId) {
		this.clientMsgId = clientMsgId;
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
		return kfName;
	}

	public void setKfName(String kfName) {
		this.kfName = kfName;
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

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	
	
}
