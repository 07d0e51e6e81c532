package com.branebex.mall.bean;

/**
 * One wallet entry: amount as shown (signed), when and what for.
 */
public class WalletDetailBean {
    public String icon;
    public String amount;
    public String created_at;
    public String intro;
}
