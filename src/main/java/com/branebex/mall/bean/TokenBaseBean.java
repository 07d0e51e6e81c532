package com.branebex.mall.bean;

/**
 * Reply of the customer-service server to a device token; retCode is "200" on success.
 */
public class TokenBaseBean {
    private String retCode;

    public String getRetCode() {
        return retCode;
    }
}
