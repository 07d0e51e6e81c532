package com.branebex.mall.bean;

/**
 * One withdrawal record: amount, date, state (status and its text), and where the money went
 * (method_type "1" WeChat, otherwise Alipay; account).
 */
public class PurseWithdrawBaseBean {
    private String status;
    private String status_desc;
    private String money;
    private String data_date;
    private String method_type;
    private String account;

    public String getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getMoney() {
        return money;
    }

    public String getData_date() {
        return data_date;
    }

    public String getMethod_type() {
        return method_type;
    }

    public String getAccount() {
        return account;
    }
}
