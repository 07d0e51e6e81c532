/*
 * Category tab: name, url, an id that starts empty and a checked flag.
 */
package com.branebex.mall.bean;

public class CategoryInfoBean {

    public String name;
    public String url;
    //存储类型id
    public String id = "";
    //是否当前选中
    public boolean isChecked;
}
