package com.branebex.mall.bean;

/**
 * Common answer shape: ret 0 means success, data holds the payload of type T.
 */
public class BaseLatestBean<T> {
    private int ret;
    private T data;

    public int getRet() {
        return ret;
    }

    public T getData() {
        return data;
    }
}
