package com.branebex.mall.bean;

/**
 * Answer where only the status matters: ret 0 means success.
 */
public class BaseRetBean {
    private int ret;

    public int getRet() {
        return ret;
    }
}
