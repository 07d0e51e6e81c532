/*
 * Top banners and child categories; both lists start empty rather than null.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfoDataNewBean {

    public List<BannerBean> banner = new ArrayList<>();
    public List<CategoryChildrenBean> children = new ArrayList<>();
}
