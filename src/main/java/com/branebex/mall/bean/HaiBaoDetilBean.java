/*
 * Wraps a response of an integer ret and a HaiBaoDetilData payload.
 */
package com.branebex.mall.bean;

public class HaiBaoDetilBean {

    public int ret;
    public HaiBaoDetilData data;
}
