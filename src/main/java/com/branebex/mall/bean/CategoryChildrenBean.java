/*
 * Subcategory with its banner images and goods; both lists start empty, not null.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryChildrenBean {
    public String id;
    public String name;
    public List<BannerBean> imagetab = new ArrayList<>();
    public List<CategoryGoodsInfoBean> list = new ArrayList<>();
}
