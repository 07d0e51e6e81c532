/*
 * Serializable model of a goods-detail reply: an int result code wrapping one data object that
 * groups the sale window, the viewing user, the goods record, the sale item, a user-rushed flag,
 * chat service info and a message. Every nested type is an inner (non-static) class, so its
 * instances are bound to an enclosing HomeGoodsDetailBean. Prices, stock counts, times and most
 * flags are held as Strings, while is_collect is a boolean. Nothing here parses or checks values,
 * so callers convert the strings themselves.
 */
package com.branebex.mall.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeGoodsDetailBean implements Serializable {

    public int ret;
    public DataBean data;

    public class DataBean implements Serializable {

        public RushBean rush;
        public UserBean user;
        public GoodsBean goods;
        public RushItemBean rush_item;
        public String user_rushed;
        public ServiceBean service;
        public String msg;
    }

    /**
     * Start time, end time and server current time of the sale, all kept as unparsed strings.
     */
    public class RushBean implements Serializable {

        public String id;
        public String ended_at;
        public String started_at;
        public String current_time;
    }

    public class UserBean implements Serializable {

        public String id;
        public String code;
        public String parent_id;
        public String shopkeeper_id;
        public String avatar_url;
    }

    public class GoodsBean implements Serializable {

        public String id;
        public String name;
        public String intro;
        public String price;
        public String image;
        public String image_url;
        public String share_url;
        public String market_price;
        public String shopkeeper_price;
        public String shopkeeper_earnings;
        public String wap_url;
        public String album;
        public List<String> details_img;
        public SiteBean site;
        public String is_shopkeeper_gift;
        public boolean is_collect;
        public String is_free_shipping;
        public List<BannerBean> banners;
        public List<LabelBean> label_details;
    }

    public class SiteBean implements Serializable {

        public String id;
        public String name;
        public String image;
        public String intro;
        public String detail;
        public String expired_at;
        public String status;
        public String url;
        public String is_cross_border;
        public String site_status;
    }

    public class BannerBean implements Serializable {

        public String image;
    }

    /**
     * Sale-specific item: the sale price and stock sit alongside rushed_stock, with a trimmed
     * goods record in GoodsBaseBean.
     */
    public class RushItemBean implements Serializable {

        public String id;
        public String promotion_rush_id;
        public String goods_id;
        public String image_url;
        public String price;
        public String stock;
        public String rushed_stock;
        public String image;
        public GoodsBaseBean goods;
    }

    public class GoodsBaseBean implements Serializable {

        public String id;
        public String name;
        public String price;
        public String image;
        public String image_url;
        public String wap_url;
    }

    public class ServiceBean implements Serializable {

        public String chat_url;
        public String hasmsg;
        public String org_id;
    }

    /**
     * GoodsDetailBannerHolderView loads image as the icon source and compares align with "right"
     * and "left" to set the row gravity. It reads none of the other fields.
     */
    public class LabelBean implements Serializable {
        public String image;
        public String align;
        public String label;
        public String keyNum;
        public String color;
    }
}
