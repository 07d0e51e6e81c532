package com.branebex.mall.keeper.bean;

import java.io.Serializable;

/**
 * Plain shopkeeper reply: ret is 0 on success, and data carries the server's message. Unlike
 * com.branebex.mall.bean.BaseBean, ret is an int here.
 */
public class BaseBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
