/*
 * Holds one content block of a goods page, with fields that cover many block kinds: banners, share
 * copy, group-buy pricing, sku and attributes, timing, stock and address. Only the fields relevant
 * to a given type are expected to be filled, and the others keep their defaults of null, zero or
 * false.
 */
package com.branebex.mall.bean;

import com.branebex.mall.home.bean.HomeGoodsDetailBean.ServiceBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsBlockDataBean {
    public String type;
    public String id;
    public String org_id;
    public String image;
    public String status;
    public String color;
    public String money;
    public String money_full_name;
    public String detail;
    public String img;
    public String url;
    public String share_url;
    public String is_cross_border;
    public String title;
    /**
     * Unlike the list fields further down, this list is not initialised and starts as null.
     */
    public List<BannerBean> bannerBeen;
    public ShareCopyInfoBean shareCopyInfoBean;
    public String title_short;
    /**
     * A float, so fractional heights are kept as given.
     */
    public float height;
    public String title_long;
    public String groupbuy_url;
    public int product_count;
    public String now_price;
    public String groupbuy_goods_id;
    /**
     * This list and price_config_title start empty; nothing here keeps their lengths matched.
     */
    public List<String> price_config = new ArrayList<>();
    public List<String> price_config_title = new ArrayList<>();
    public String goods_id;
    public int is_buy;
    public String groupbuy_rule_url;
    public String goods_rebate;
    public String min_group_num;
    public List<AttributeBean> attribute_set = new ArrayList<>();
    public String name;
    /**
     * A mutable StringBuffer, so appends change the shared value seen by anyone holding this bean.
     */
    public StringBuffer html_info;
    public List<SkuBean> sku = new ArrayList<>();
    public int hasmsg;
    public float saving;
    public String started_at;
    public String expired_name;
    public boolean is_subscribed;
    public int subscribed_count;
    public int goods_stock;
    public String goods_stock_str;
    public ServiceBean service;
    public String intro;
    public String expired_at;
    /**
     * A long here, while GoodsGroupBuyBean keeps its remainder_time as a string.
     */
    public long remainder_time;
    public UserAddressBean user_address;

    public String service_jd;
    public String chat_url;





}
