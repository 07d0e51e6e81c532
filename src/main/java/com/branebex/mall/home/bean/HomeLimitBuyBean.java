/*
 * Serializable model of a limit-time-buy reply: a result code wrapping colours, banner URLs and
 * sale sessions, where each session lists its rush items and their goods. Times, prices and most
 * counts stay as strings.
 */
package com.branebex.mall.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeLimitBuyBean implements Serializable {

    public int ret;
    public DataBean data;

    public class DataBean implements Serializable {

        public ColorBean bgcolor;
        public List<String> banner;
        public List<ItemBean> items;
    }

    public class ColorBean implements Serializable {

        public String section;
        public String header;
    }

    /**
     * The only static nested type here, so it can be created without an enclosing
     * HomeLimitBuyBean. style stays 0 unless something assigns it.
     */
    public static class ItemBean implements Serializable {

        public String id;
        public String ended_at;
        public String type;
        public String current_time;
        public List<RushItemBean> rush_items;
        public String start_at;
        public String remain_time;
        public List<String> banner_image_url;
        public int style = 0;
    }

    /**
     * rushed_stock is an int while stock is a String, so working out the remaining stock means
     * parsing stock first.
     */
    public class RushItemBean implements Serializable {

        public String promotion_rush_id;
        public String stock;
        public int rushed_stock;
        public String goods_id;
        public String image;
        public String image_url;
        public String price;
        public String title;
        public ItemGoodsBean goods;
        public String remain_time;
        public String rush_id;
        public String user_rushed;
        public String f_started_at;
        public String started_at;
        public String desc;
    }

    public class ItemGoodsBean implements Serializable {

        public String id;
        public String name;
        public String price;
        public String image;
        public String image_url;
        public String wap_url;
    }
}
