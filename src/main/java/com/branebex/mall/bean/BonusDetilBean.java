/*
 * Wraps one bonus detail payload with the return code.
 */
package com.branebex.mall.bean;

public class BonusDetilBean {

    public BonusDetilData data;

    public int ret;


}
