package com.branebex.mall.bean;

import java.util.List;

/**
 * The WeChat user info (sns/userinfo). It is passed on to the shop server unchanged, as JSON, to
 * sign in or bind the WeChat account.
 */
public class WXUserInfoBaseBean {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public List<String> privilege;
    public String unionid;
}
