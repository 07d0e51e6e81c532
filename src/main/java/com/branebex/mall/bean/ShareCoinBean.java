package com.branebex.mall.bean;

/**
 * Reply to a share reported for coins: on ret 0, data.msg tells what was earned.
 */
public class ShareCoinBean {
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
