package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * The user's profile. It travels between the profile screens as the "userInfoBean" extra; the
 * location screen changes province and city. is_default_avatar is "1" while no own avatar is set.
 * msg is the server's message when the request failed.
 */
public class UserInfoBaseBean implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String is_default_avatar;
    private String sex;
    private String mobile;
    private String province;
    private String city;
    private String msg;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_default_avatar() {
        return is_default_avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMsg() {
        return msg;
    }
}
