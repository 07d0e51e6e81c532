/*
 * access_token starts as an empty string, not null; the other strings start null.
 */
package com.branebex.mall.bean;

public class AuthDataBean {


    /**
     * access_token :
     * auth_type : 2
     * user_id :
     */

    public String access_token = "";
    public int auth_type;
    public String user_id;
    public String user_tag;
}
