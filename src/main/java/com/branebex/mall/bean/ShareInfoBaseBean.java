package com.branebex.mall.bean;

/**
 * Reply with the texts and pictures offered for sharing a goods; ret is "0" on success.
 */
public class ShareInfoBaseBean {
    private String ret;
    private ShareInfoBean data;

    public String getRet() {
        return ret;
    }

    public ShareInfoBean getData() {
        return data;
    }
}
