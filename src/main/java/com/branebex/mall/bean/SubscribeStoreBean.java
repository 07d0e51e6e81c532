package com.branebex.mall.bean;

/**
 * Reply to following or unfollowing a store; on failure data.msg says why.
 */
public class SubscribeStoreBean {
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
