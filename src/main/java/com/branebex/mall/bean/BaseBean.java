package com.branebex.mall.bean;

/**
 * Reply that carries only a status: ret is "0" on success. Here ret is read as a String; the
 * shopkeeper screens use com.branebex.mall.keeper.bean.BaseBean, where it is an int.
 */
public class BaseBean {
    private String ret;

    public String getRet() {
        return ret;
    }
}
