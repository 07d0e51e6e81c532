/*
 * Groups GoodsBlockDataBean items under one type string; items starts as an empty list.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsBlockBean {
    public String type;
    public List<GoodsBlockDataBean> items = new ArrayList<>();

}
