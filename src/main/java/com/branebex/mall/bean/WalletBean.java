package com.branebex.mall.bean;

import java.util.List;

/**
 * The wallet: balance, a page of its entries and the count of all entries; on a refusal, msg.
 */
public class WalletBean {
    public String amount;
    public int count;
    public List<WalletDetailBean> details;
    public String msg;
}
