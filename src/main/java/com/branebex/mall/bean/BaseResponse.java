/*
 * Generic reply: return code plus a BaseData message payload.
 */
package com.branebex.mall.bean;

public class BaseResponse {
    public BaseData data;
    public int ret;
}
