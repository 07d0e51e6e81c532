/*
 * Category list; starts as an empty list rather than null.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryNewDataBean {

    public List<CategoryInfoBean> category = new ArrayList<>();
}
