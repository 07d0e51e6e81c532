package com.branebex.mall.bean;

import java.util.List;

/**
 * A store in the store list: logo, introduction, counts, up to three showcase goods, and the
 * links to follow or unfollow it. subscribe tells whether the user follows it; the list updates
 * it and follow_num after a follow or unfollow.
 */
public class StoreBean {
    private int store_id;
    private String store_name;
    private String store_logo;
    private String store_intro;
    private String property;
    private int goods_num;
    private int follow_num;
    private boolean subscribe;
    private String subscribe_url;
    private String unsubscribe_url;
    private List<ShowcaseEntity> showcase;

    public int getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public String getStore_intro() {
        return store_intro;
    }

    public String getProperty() {
        return property;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public String getSubscribe_url() {
        return subscribe_url;
    }

    public String getUnsubscribe_url() {
        return unsubscribe_url;
    }

    public List<ShowcaseEntity> getShowcase() {
        return showcase;
    }

    public static class ShowcaseEntity {
        private String showcase_img;
        private String showcase_url;

        public String getShowcase_img() {
            return showcase_img;
        }

        public String getShowcase_url() {
            return showcase_url;
        }
    }
}
