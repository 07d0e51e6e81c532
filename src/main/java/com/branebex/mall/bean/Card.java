/*
 * Serializable description of one display card. It holds text, links, prices and timestamps for
 * the card itself, an optional corner badge, share and trace data, and a Config with layout
 * numbers and a list of sub-items. imgHeight starts at -1 and isSelect at false.
 * Config.getAllWeight sums the items' proportion values so each item's share can be taken as a
 * fraction of that total.
 */
package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡片信息
 */

public class Card implements Serializable {

    public String button_text;
    public String button_url;
    public Config config;
    public int config_count;
    public String content;
    public String coordinate;
    public Concor corner;
    public String corner_ico;
    public String desc;
    public long expired_at;
    public String goods_url;
    public int height;
    public String group_size;
    public String id;
    public String image;
    public String intro;

    public boolean is_cover_gap_show;
    public boolean is_cover_arrow_show;
    public String market_price;
    public String name;
    public long now_time;
    public String origin_price;
    public String price;
    public String promotion_price;
    public String rebate;
    public int scale;
    public ShareData share_data;
    public String tag;
    public String title;
    public Trace trace;
    public int type;
    public String url;
    public String url_type;
    public int width;

    public long started_at;
    public int space;
    public int imgHeight = -1;

    public boolean isSelect = false;


    /**
     * Inner classes, so each instance keeps a reference to its enclosing Card.
     */
    public class Concor implements Serializable {

        public String background;
        public String text;
    }

    public class Config implements Serializable {


        public String cover_text;
        public String footer;
        public String group_size;
        public int height;
        public String intro1;
        public String intro2;
        public String intro3;
        public boolean isClose;
        public int items_align;
        public int items_count;
        public int layout;
        public int marginLeft;
        public int marginTop;
        public String market_price;

        public String rebate;
        public String rebate_desc;
        public String rebate_url;
        public String share_count;

        public String videoUrl;
        public int width;
        public List<CardConfigItem> items = new ArrayList<>();
        public String timing;
        public String name;
        public String price;
        public String tag_text;

        /**
         * 计算权重和（用来做计算权重百分比用的）
         */
        public float getAllWeight() {
            // Returns 0 for an empty item list, so dividing by this total needs a zero check; for
            // example, proportions 1, 1 and 2 give 4, and the last item's share is 2/4.
            float all = 0;
            for (int i = 0; i < items.size(); i++) {
                all += items.get(i).proportion;
            }
            return all;
        }
    }
}
