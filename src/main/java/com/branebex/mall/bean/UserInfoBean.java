package com.branebex.mall.bean;

/**
 * Reply with the user's profile; ret is 0 on success.
 */
public class UserInfoBean {
    private int ret;
    private UserInfoBaseBean data;

    public int getRet() {
        return ret;
    }

    public UserInfoBaseBean getData() {
        return data;
    }
}
