/*
 * Auth reply: return code plus token, auth type and user data.
 */
package com.branebex.mall.bean;

public class AuthBean {

    /**
     * data : {"access_token":"","auth_type":2,"user_id":""}
     * ret : 0
     */

    public AuthDataBean data;
    public int ret;

}
