/*
 * Models a serializable response: ret plus a data object that groups background, ico and text
 * settings. Each of those settings is an inner class, and the background one nests a color holder.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

public class FootAndIconBean implements Serializable {
	public int ret;
	public FootAndIconDataBean data;

	/**
	 * Java serialization of a non-static inner class also writes its hidden reference to the
	 * enclosing FootAndIconBean. That works here because the outer class is Serializable as well.
	 */
	public class FootAndIconDataBean implements Serializable {
		public BackgroundBean background;
		public ShowIconBean ico;
		public TextBean text;

	}

	public class ShowIconBean implements Serializable {

		/**
		 * Public fields that also have getters and setters, so direct access and accessor access
		 * reach the same value.
		 */
		public String fan;
		public String zhuan;

		public String getZhuan() {
			return zhuan;
		}

		public void setZhuan(String zhuan) {
			this.zhuan = zhuan;
		}

		public String getFan() {
			return fan;
		}

		public void setFan(String fan) {
			this.fan = fan;
		}
	}

	public class BackgroundBean implements Serializable {
		public List<String> image;
		/**
		 * header is a list while section is a single string, so the two color settings are read
		 * differently.
		 */
		public BackgroundColorBean color;
	}

	public class TextBean implements Serializable {
		public String footer;
	}

	public class BackgroundColorBean implements Serializable {
		public List<String> header;
		public String section;

	}
}
