package com.branebex.mall.bean;

/**
 * Answer of "buy now": on ret 0 data.url is the checkout page; otherwise data.msg says why not.
 */
public class CheckOutBean {
    private int ret;
    private CheckOutDataBean data;

    public int getRet() {
        return ret;
    }

    public CheckOutDataBean getData() {
        return data;
    }

    public static class CheckOutDataBean {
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
