package com.branebex.mall.bean;

/**
 * The data of an account answer (third-party log-in, bind phone, profile edits): the new session
 * token and store id, the log-in code for binding a phone, or the server's message.
 */
public class OtherLoginInfoBean {
    private String access_token;
    private String login_code;
    private String site_id;
    private String msg;

    public String getAccess_token() {
        return access_token;
    }

    public String getLogin_code() {
        return login_code;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getMsg() {
        return msg;
    }
}
