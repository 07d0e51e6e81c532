package com.branebex.mall.bean;

/**
 * Reply to spending share coins on a promotion; data.msg says what happened.
 */
public class UpdateCoinBean {
    private DataBean data;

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
