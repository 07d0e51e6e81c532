/*
 * Carries a check-in result: a msg string, an int unicon_per_checkin and a long checkin_timestamp.
 * Its snake_case getters and setters mirror those key names exactly.
 */
package com.branebex.mall.bean;

public class CheckinBean {

	private String msg;
	private int unicon_per_checkin;
	/**
	 * Typed long, unlike the int counter above, so values beyond the int range fit.
	 */
	private long checkin_timestamp;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getUnicon_per_checkin() {
		return unicon_per_checkin;
	}

	public void setUnicon_per_checkin(int unicon_per_checkin) {
		this.unicon_per_checkin = unicon_per_checkin;
	}

	public long getCheckin_timestamp() {
		return checkin_timestamp;
	}

	public void setCheckin_timestamp(long checkin_timestamp) {
		this.checkin_timestamp = checkin_timestamp;
	}

}
