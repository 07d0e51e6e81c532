package com.branebex.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The flash-sale timeline: its time slots (promotions), the server time in seconds, the banner on
 * top and what sharing the page sends.
 */
public class TimeLineDataBean implements Serializable {
    private long current_time;
    private List<TimeLineBean> promotions;
    private Banner banner;
    private WebInfoBean share;

    public long getCurrent_time() {
        return current_time;
    }

    public List<TimeLineBean> getPromotions() {
        return promotions;
    }

    public Banner getBanner() {
        return banner;
    }

    public WebInfoBean getShare() {
        return share;
    }

    public static class Banner implements Serializable {
        private String image;
        private String title;
        private String url;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * An advertisement of the flash-sale page. The page keeps a list of these but shows none.
     */
    public static class AD implements Serializable {
    }
}
