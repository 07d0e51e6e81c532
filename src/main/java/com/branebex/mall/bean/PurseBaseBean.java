package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * The purse's money figures, as shown: all earned, income planned, cash withdrawn, available to
 * withdraw, and the total withdrawn to WeChat.
 */
public class PurseBaseBean implements Serializable {
    private String all;
    private String income;
    private String cash;
    private String available;
    private String total_money_weixin;

    public String getAll() {
        return all;
    }

    public String getIncome() {
        return income;
    }

    public String getCash() {
        return cash;
    }

    public String getAvailable() {
        return available;
    }

    public String getTotal_money_weixin() {
        return total_money_weixin;
    }
}
