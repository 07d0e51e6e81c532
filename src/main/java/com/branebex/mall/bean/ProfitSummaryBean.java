/*
 * Models a profit summary response: ret plus a DataEntity holding a MoneyEntity and an
 * is_show_withdraw int. MoneyEntity keeps all and available private behind accessors, while its
 * other amounts are public string fields.
 */
package com.branebex.mall.bean;

public class ProfitSummaryBean {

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
		private MoneyEntity money;

		public void setMoney(MoneyEntity money) {
			this.money = money;
		}

		public MoneyEntity getMoney() {
			return money;
		}

		public static class MoneyEntity {
			private String all;
			private String available;
			public String taken_amount;
			public String expected_amount;
			public String total_amount;
			public String expected_count;

			public void setAll(String all) {
				this.all = all;
			}

			public void setAvailable(String available) {
				this.available = available;
			}

			public String getAll() {
				return all;
			}

			public String getAvailable() {
				return available;
			}
		}
		/**
		 * Belongs to DataEntity despite following the nested class; it reads zero when never set.
		 */
		public int is_show_withdraw;
	}
}
