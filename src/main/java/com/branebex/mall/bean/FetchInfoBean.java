/*
 * Holds a serializable triple of fetch_account, fetch_way and fetch_info strings, set at
 * construction and changeable through setters.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

public class FetchInfoBean implements Serializable {

	private String fetch_account;
	private String fetch_way;
	private String fetch_info;
	/**
	 * A fixed UID keeps serialized instances readable after compatible edits to this class.
	 * Changing it makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 3255752153210145738L;

	/**
	 * The only constructor, so every instance starts with all three values. There is no no-arg
	 * constructor for tools that need one.
	 */
	public FetchInfoBean(String fetch_account, String fetch_way, String fetch_info) {
		this.fetch_account = fetch_account;
		this.fetch_way = fetch_way;
		this.fetch_info = fetch_info;
	}

	public String getFetch_account() {
		return fetch_account;
	}

	public void setFetch_account(String fetch_account) {
		this.fetch_account = fetch_account;
	}

	public String getFetch_way() {
		return fetch_way;
	}

	public void setFetch_way(String fetch_way) {
		this.fetch_way = fetch_way;
	}

	public String getFetch_info() {
		return fetch_info;
	}

	public void setFetch_info(String fetch_info) {
		this.fetch_info = fetch_info;
	}
}
