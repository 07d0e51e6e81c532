package com.branebex.mall.bean;

import java.util.List;

/**
 * One entry of a topic page block. Which fields are filled depends on the block type: a picture
 * or text link (image, text, url, url_type, coordinate, width and height), a goods card (name,
 * img, prices, fencheng, goods_url, label_details, sell_content, per), a time-limited sale
 * (origin_price, promotion_price, started_at/start_at and expired_at as date strings,
 * current_time and end_time in seconds) or a category tab (id, title). isSelect is the tab
 * chosen on the phone.
 */
public class TopicItem {
    public String id;
    public String title;
    public String text;
    public String url;
    public String url_type;
    public String coordinate;
    public String image;
    public int width;
    public int height;
    public int space;
    public String name;
    public String img;
    public String price;
    public String market_price;
    public String fencheng;
    public String goods_url;
    public String per;
    public String origin_price;
    public String promotion_price;
    public String start_at;
    public String started_at;
    public String expired_at;
    public long current_time;
    public long end_time;
    public boolean isSelect;
    public List<LabelEntity> label_details;
    public List<SellContentEntity> sell_content;

    /**
     * A label of a goods: a text badge (label, color) or an icon (image) aligned left or right.
     */
    public static class LabelEntity extends LabelDetailBean {
    }

    /**
     * One selling point of a goods.
     */
    public static class SellContentEntity {
        public String content;
    }
}
