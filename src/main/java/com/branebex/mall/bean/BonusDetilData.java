/*
 * Carries the bonus details and a message string.
 */
package com.branebex.mall.bean;

public class BonusDetilData {

    public BonusInfo bonus_detil;
    public String msg;
}
