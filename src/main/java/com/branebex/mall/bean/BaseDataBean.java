package com.branebex.mall.bean;

/**
 * The data part of a plain answer: only the server's message text.
 */
public class BaseDataBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
