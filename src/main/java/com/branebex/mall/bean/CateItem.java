/*
 * Category entry with id, title and name; selection starts false.
 */
package com.branebex.mall.bean;

public class CateItem {
    public String id;
    public String title;
    //外加一个isSelect 来表示当前是否选中
    public boolean isSelect = false;
    public String name;
}
