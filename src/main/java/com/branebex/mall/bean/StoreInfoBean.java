package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A store's home: whether the user follows it (with the links to change that) and the store
 * itself with its notice, coupons, banners and time-limit and group-buy cards.
 */
public class StoreInfoBean {
    private int ret;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private SubscribeEntity subscribe;
        private StoreEntity store;

        public SubscribeEntity getSubscribe() {
            return subscribe;
        }

        public StoreEntity getStore() {
            return store;
        }

        public static class SubscribeEntity {
            private boolean is_subscribed;
            private String subscribe_url;
            private String unsubscribe_url;

            public boolean isIs_subscribed() {
                return is_subscribed;
            }

            public String getSubscribe_url() {
                return subscribe_url;
            }

            public String getUnsubscribe_url() {
                return unsubscribe_url;
            }
        }

        /**
         * media is the notice text, icon_html its icon. hasmsg above 0 means unread customer
         * service messages; orgId and chat_url lead to the store's customer service.
         */
        public static class StoreEntity {
            public String friend_url;
            public String chat_url;
            public String icon_html;
            public List<Card> time_limit = new ArrayList<>();
            public List<Card> groupBuy = new ArrayList<>();
            private String name;
            private String url;
            private String logo;
            private String background;
            private String media;
            private String orgId;
            private int hasmsg;
            private List<CardInfo> coupon;
            private List<BannerAdsEntity> banner_ads;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getLogo() {
                return logo;
            }

            public String getBackground() {
                return background;
            }

            public String getMedia() {
                return media;
            }

            public String getOrgId() {
                return orgId;
            }

            public int getHasmsg() {
                return hasmsg;
            }

            public void setHasmsg(int hasmsg) {
                this.hasmsg = hasmsg;
            }

            public List<CardInfo> getCoupon() {
                return coupon;
            }

            public List<BannerAdsEntity> getBanner_ads() {
                return banner_ads;
            }

            public static class BannerAdsEntity {
                private String image;
                private String url;

                public String getImage() {
                    return image;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * A coupon of the store: its amount, the condition (money_name), what it applies to
         * (is_goods_filter, as shown) and the page to take it.
         */
        public static class CardInfo {
            private String money;
            private String money_name;
            private String is_goods_filter;
            private String coupon_url;

            public String getMoney() {
                return money;
            }

            public String getMoney_name() {
                return money_name;
            }

            public String getIs_goods_filter() {
                return is_goods_filter;
            }

            public String getCoupon_url() {
                return coupon_url;
            }
        }
    }
}
