package com.branebex.mall.bean;

/**
 * Reply to recording that the user shared a goods; ret is 0 on success.
 */
public class ShareUserCreateBean {
    private int ret;

    public int getRet() {
        return ret;
    }
}
