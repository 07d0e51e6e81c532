package com.branebex.mall.bean;

/**
 * Reply to a withdrawal request; ret is 0 on success, otherwise data.msg says why.
 */
public class WithdrawlsBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
