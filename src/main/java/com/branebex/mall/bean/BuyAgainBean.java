package com.branebex.mall.bean;

/**
 * Answer of "buy this order again": on ret 0 data.url is the page to open; data.msg is shown
 * whenever it is not empty.
 */
public class BuyAgainBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String msg;

        public String getUrl() {
            return url;
        }

        public String getMsg() {
            return msg;
        }
    }
}
