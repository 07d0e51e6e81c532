package com.branebex.mall.bean;

public class Attribute2Bean {

    /**
     * key : 分类
     * value : 时尚苹果
     */

    public String key;
    /**
     * One value per key, unlike AttributeBean, which holds a list.
     */
    public String value;
}
