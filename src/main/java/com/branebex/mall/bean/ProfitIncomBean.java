/*
 * Models an income-list response: an int ret and a DataEntity holding item rows and a sum_amount
 * string. DataEntity and ItemsEntity are static nested classes, so they can be created without an
 * outer instance. DataEntity starts with an empty item list, but setItems replaces it with
 * whatever reference it is given, including null. Every ItemsEntity value is a String, money
 * amounts included, so any arithmetic needs the caller to parse them first.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class ProfitIncomBean {

	private int ret;
	private DataEntity data;

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public int getRet() {
		return ret;
	}

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		/**
		 * Initialized here so getItems returns an empty list, not null, until setItems is called.
		 */
		private List<ItemsEntity> items = new ArrayList<ProfitIncomBean.DataEntity.ItemsEntity>();

		public void setItems(List<ItemsEntity> items) {
			this.items = items;
		}

		public List<ItemsEntity> getItems() {
			return items;
		}

		public static class ItemsEntity {
			/**
			 * title is public and also has accessors, so it can be read or changed either way.
			 */
			public String title;
			public void setTitle(String title){
				this.title = title;
			}
			public String getTitle(){
				return title;
			}
			private String change_type;
			
			public String getChange_type() {
				return change_type;
			}
			public void setChange_type(String change_type) {
				this.change_type = change_type;
			}
			private String time;
			public void setTime(String time){
				this.time = time;
			}
			public String getTime(){
				return time;
			}
			private String data_date;
			/**
			 * _data_date is separate from data_date: set_data_date and get_data_date use
			 * _data_date, while setData_date and getData_date use data_date.
			 */
			private String _data_date;
			private String data_time;
			private String icon_url;
			private String money_transaction;
			private String money_total;
			private String description;
			private String status;
			private String detail_url;

			public void set_data_date(String _data_date) {
				this._data_date = _data_date;
			}

			public void setData_date(String data_date) {
				this.data_date = data_date;
			}

			public void setData_time(String data_time) {
				this.data_time = data_time;
			}

			public void setIcon_url(String icon_url) {
				this.icon_url = icon_url;
			}

			public void setMoney_transaction(String money_transaction) {
				this.money_transaction = money_transaction;
			}

			public void setMoney_total(String money_total) {
				this.money_total = money_total;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public void setDetail_url(String detail_url) {
				this.detail_url = detail_url;
			}

			public String get_data_date() {
				return _data_date;
			}

			public String getData_date() {
				return data_date;
			}

			public String getData_time() {
				return data_time;
			}

			public String getIcon_url() {
				return icon_url;
			}

			public String getMoney_transaction() {
				return money_transaction;
			}

			public String getMoney_total() {
				return money_total;
			}

			public String getDescription() {
				return description;
			}

			public String getStatus() {
				return status;
			}

			public String getDetail_url() {
				return detail_url;
			}
		}

		/**
		 * sum_amount belongs to DataEntity, not ItemsEntity, even though it is declared after the
		 * nested class.
		 */
		private String sum_amount;

		public void setSum_amount(String sum_amount) {
			this.sum_amount = sum_amount;
		}

		public String getSum_amount() {
			return sum_amount;
		}
	}
}
