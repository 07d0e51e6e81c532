/*
 * Holds a team member's nickname, mobile number and avatar link as strings, readable only through
 * the getters.
 */
package com.branebex.mall.bean;

/**
 * A member of the user's team.
 */
public class TeamBaseBean {
    private String nickname;
    private String mobile;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }
}
