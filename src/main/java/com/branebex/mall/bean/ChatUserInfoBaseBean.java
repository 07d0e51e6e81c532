package com.branebex.mall.bean;

/**
 * The user's chat identity for one store: name, head image and the service secret key used to
 * ask for a chat token.
 */
public class ChatUserInfoBaseBean {
    private int ret;
    private String nickName;
    private String headImg;
    private String kf_secret_key;

    public int getRet() {
        return ret;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getKf_secret_key() {
        return kf_secret_key;
    }
}
