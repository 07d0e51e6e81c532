/*
 * Reply wrapping the category list data with a return code.
 */
package com.branebex.mall.bean;

public class CategoryNewBean {

    public CategoryNewDataBean data;
    public int ret;
}
