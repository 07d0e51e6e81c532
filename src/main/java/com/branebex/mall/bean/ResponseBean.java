package com.branebex.mall.bean;

/**
 * Common answer shape: ret 0 means success, data holds the payload of type T.
 */
public class ResponseBean<T> {
    public int ret;
    public T data;

    public boolean isSuccess() {
        return ret == 0;
    }
}
