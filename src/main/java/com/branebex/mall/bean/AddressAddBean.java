package com.branebex.mall.bean;

/**
 * 新增收获地址返回信息.
 */

public class AddressAddBean {


    /**
     * id : 8543988
     */

    public int id;
    /**
     * ret : 0
     */

    public int ret;

}
