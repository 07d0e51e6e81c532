package com.branebex.mall.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One SKU of a goods: its attribute values, stock, prices and picture. particular holds the price
 * during a time-limited sale, now_price the group-buy price. attributesMap is filled on the phone
 * from attributes (key to value) to match the chosen attribute buttons.
 */
public class SkuBean {
    public String id;
    public List<Attribute2Bean> attributes;
    public int stock;
    public String price;
    public String now_price;
    public int goods_unicoin;
    public String image_url;
    public Particular particular;
    public Map<String, String> attributesMap = new HashMap<>();
}
