package com.branebex.mall.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The data of a discover (home) page: its blocks (one screen row each, picked by type), the
 * page's share content, and the server's message when the request failed.
 */
public class DiscoverDataBean {
    private List<Block> block;
    private ShareBean share;
    private String msg;

    public List<Block> getBlock() {
        return block;
    }

    public ShareBean getShare() {
        return share;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * One row of the page. type picks the row layout ("cover", "card-scroll", "education", ...);
     * items are its cards. The title row uses title, more and scroller; goods rows use desc, url,
     * url_type, mark, tags and images; the two-column row uses lefttab, righttab, total_scale and
     * timer; the limited-time row uses limitedtime against now_time (seconds, advanced by the
     * countdown). height is the measured image height the adapter stores, 0 until known.
     */
    public static class Block {
        private String type;
        @JsonAdapter(ItemList.class)
        public List<Card> items;
        private String title;
        private Item more;
        private List<Scroller> scroller;
        private String desc;
        private String url;
        private String url_type;
        private Mark mark;
        private Tags tags;
        private List<Item> images;
        public Tab lefttab;
        public Tab righttab;
        public float total_scale;
        public Timer timer;
        public int height;
        private long now_time;
        private List<LimitedTime> limitedtime;
        private boolean checkin;
        public Card.Config config;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public Item getMore() {
            return more;
        }

        public List<Scroller> getScroller() {
            return scroller;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl_type() {
            return url_type;
        }

        public Mark getMark() {
            return mark;
        }

        public Tags getTags() {
            return tags;
        }

        public List<Item> getImages() {
            return images;
        }

        public long getNow_time() {
            return now_time;
        }

        public void setNow_time(long now_time) {
            this.now_time = now_time;
        }

        public List<LimitedTime> getLimitedtime() {
            return limitedtime;
        }

        public boolean isCheckin() {
            return checkin;
        }
    }

    /**
     * Reads a block's cards as Items: the banner's holders (NetworkImageHolderView) show Items.
     * Writes them back as a list (the caches store pages as JSON and read them with this too).
     */
    static class ItemList implements JsonDeserializer<List<Card>>, JsonSerializer<List<Card>> {
        private static final Type ITEMS = new TypeToken<List<Item>>() { }.getType();

        @Override
        public List<Card> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            List<Item> items = context.deserialize(json, ITEMS);
            return (List<Card>) (List<?>) items;
        }

        @Override
        public JsonElement serialize(List<Card> cards, Type type, JsonSerializationContext context) {
            return context.serialize(cards, new TypeToken<List<Card>>() { }.getType());
        }
    }

    /**
     * A linked picture, read through getters: a card (title, image, where a tap goes: url of kind
     * url_type "h5"/"native"/..., the statistics coordinate, and the picture's width and height).
     */
    public static class Item extends Card {

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl_type() {
            return url_type;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public boolean is_cover_arrow_show() {
            return is_cover_arrow_show;
        }
    }

    /**
     * One line of the scrolling headline strip.
     */
    public static class Scroller {
        private String title;
        private String url;
        private String coordinate;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getCoordinate() {
            return coordinate;
        }
    }

    /**
     * What sharing the page sends.
     */
    public static class ShareBean {
        private String title;
        private String content;
        private String url;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }

    public static class Mark {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * The three price labels of a goods row: new price, old price, profit.
     */
    public static class Tags {
        private String tag_1;
        private String tag_2;
        private String tag_3;

        public String getTag_1() {
            return tag_1;
        }

        public String getTag_2() {
            return tag_2;
        }

        public String getTag_3() {
            return tag_3;
        }
    }

    /**
     * One column of the two-column row: its share of the width and its pictures.
     */
    public static class Tab {
        public float scale;
        public List<Item> items;
    }

    /**
     * The countdown of the two-column row; the offsets are in 750-unit design width.
     */
    public static class Timer {
        public boolean show;
        public int frameToTop;
        public int frameToRight;
        public long end_time;
        public long current_time;
    }

    /**
     * One limited-time slot: it runs until end_time (seconds) and shows a title and a goods
     * picture.
     */
    public static class LimitedTime {
        private long end_time;
        private Item image1;
        private Item image2;

        public long getEnd_time() {
            return end_time;
        }

        public Item getImage1() {
            return image1;
        }

        public Item getImage2() {
            return image2;
        }
    }
}
