package com.branebex.mall.bean;

/**
 * The common answer shape of ResponseBean, read through getters: ret 0 means success, data holds
 * the payload of type T.
 */
public class BaseLatestBean<T> extends ResponseBean<T> {

    public int getRet() {
        return ret;
    }

    public T getData() {
        return data;
    }
}
