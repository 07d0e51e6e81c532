/*
 * Same shape as BaseResponse: a BaseData payload and return code.
 */
package com.branebex.mall.bean;

public class BaseRetDataBean {
    public BaseData data;
    public int ret;
}
