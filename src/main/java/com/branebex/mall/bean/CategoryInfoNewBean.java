/*
 * Reply wrapping category detail data with a return code.
 */
package com.branebex.mall.bean;

public class CategoryInfoNewBean {

    public CategoryInfoDataNewBean data;
    public int ret;
}
