/*
 * Holds the full detail of one goods item: identity, prices kept as strings, stock, flags,
 * shipping, user and shopkeeper data, banners, categories, attributes, sku, labels, images,
 * blocks, time-limit and group-buy data. Most list fields start empty, while details_img and
 * sku_images start null.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsNewDataBean {
    public String id;
    public String status;
    public String image_id;
    public String catalog_id;
    public String site_id;
    public String name;
    /**
     * An int flag, while is_welfare and is_collect below are booleans and the is_buy fields are
     * strings, so each needs its own check.
     */
    public int is_jd;
    public String sn;
    public int stock;
    public String price;
    public String market_price;
    public String intro;
    public String album;
    public String notice;
    public String weight;
    public String is_cross_border;
    public String shopkeeper_earnings;
    public String shopkeeper_price;
    public int is_free_shipping;
    public String cross_border_tax;
    public int user_unicoin;
    public String sharecoins;
    public String image;
    public String url;
    public String title;
    public String rebate;
    public String shipping_address;
    public String share_url;
    public String free_shipping;
    public boolean is_welfare;
    public String current_time;
    public int goods_unicoin;
    public boolean is_collect;
    public Particular particular;
    public UserBean user;
    public String is_buy;
    public String is_buy_one;
    public String is_cart;
    public List<BannerBean> banners = new ArrayList<>();
    public List<CategoryInfoBean> categories = new ArrayList<>();
    public List<AttributeBean> attribute_set = new ArrayList<>();
    public List<SkuBean> sku = new ArrayList<>();
    public List<LabelDetailBean> label_details = new ArrayList<>();
    /**
     * Elements are untyped Objects, so consumers must check each element's type before using it.
     */
    public List<Object> details_img;
    /**
     * Declared as the concrete ArrayList type and left null until assigned.
     */
    public ArrayList<SkuImage> sku_images;
    /**
     * Each GoodsBlockBean groups GoodsBlockDataBean items under a type.
     */
    public List<GoodsBlockBean> block = new ArrayList<>();
    public GoodsTimeLimit goods_timelimit;
    public GoodsGroupBuyBean groupbuy;


    /**
     * A non-static inner class, so an instance needs an enclosing GoodsNewDataBean.
     */
    public class UserBean implements Serializable {
        public String parent_id;
        public ShopKeeperBean shopkeeper;
    }

    /**
     * Declares no fields.
     */
    public class ShopKeeperBean implements Serializable {
    }
}
