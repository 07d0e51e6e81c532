/*
 * Holds the goods-details reply as read-mostly data: ret, then one DataEntity with the goods
 * fields and nested types for its store, banners, coupons, SKUs, group buy and one-yuan item. Most
 * fields are private with getters only. The few public ones, such as the label lists, chat_url and
 * each SKU's attributesMap, can be written directly by the screens that use them.
 */
package com.branebex.mall.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods details for the older goods screen (GoodsActivity): prices, share-coin price, stock,
 * store, banners, SKUs, group buy and the one-yuan promotion.
 */
public class ShopBean {
    private int ret;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * goods_unicoin above 0 means the goods is bought with share coins, of which the user has
     * user_unicoin. is_oneyuan 1 marks a goods of the one-yuan promotion described by oneyuanitem.
     */
    public static class DataEntity {
        /**
         * Both label lists are public and typed as LabelDetailBean, the label type also used by
         * StoreGoodsBean and StoreCateGoodsItem; label_details_head is a separate list from
         * label_details.
         */
        public List<LabelDetailBean> label_details_head;
        public List<LabelDetailBean> label_details;
        /**
         * A plain boolean, so it reads false unless the reply sets it to true.
         */
        public boolean return_7days;
        public String limitbuy;
        public String subsidy_des;
        public String chat_url;
        private String id;
        private String name;
        private String status;
        private String image;
        /**
         * Prices, rebate and status stay strings as sent, so any arithmetic on them needs parsing
         * first, and a null getter result means the value was not set.
         */
        private String price;
        private String market_price;
        private String rebate;
        private String notice;
        private String shipping_address;
        private String orgId;
        /**
         * Counts kept as ints hold 0 when no value was set, so a stock of 0 and a missing stock
         * look the same to callers.
         */
        private int stock;
        /**
         * SkuEntity carries its own goods_unicoin, so the share-coin price of a chosen SKU can
         * differ from this goods-level value.
         */
        private int goods_unicoin;
        private int user_unicoin;
        private int is_oneyuan;
        private int hasmsg;
        private boolean is_collect;
        private boolean free_shipping;
        /**
         * Null when the reply has no store, so callers must check it before reading name, image or
         * url.
         */
        private StoreEntity store;
        private List<BannersEntity> banners;
        /**
         * CoupopEntity declares no fields, so the list's size is the only thing this list can
         * tell.
         */
        private List<CoupopEntity> coupop;
        private List<SkuEntity> sku;
        private GroupbuyEntity groupbuy;
        private OneyuanitemEntity oneyuanitem;
        /**
         * WebInfoBean is Cloneable, so a share can change the links on a clone and leave these
         * values as they are.
         */
        private WebInfoBean share_data;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getRebate() {
            return rebate;
        }

        public String getNotice() {
            return notice;
        }

        public String getShipping_address() {
            return shipping_address;
        }

        public String getOrgId() {
            return orgId;
        }

        public int getStock() {
            return stock;
        }

        public int getGoods_unicoin() {
            return goods_unicoin;
        }

        public int getUser_unicoin() {
            return user_unicoin;
        }

        public int getIs_oneyuan() {
            return is_oneyuan;
        }

        public int getHasmsg() {
            return hasmsg;
        }

        public boolean is_collect() {
            return is_collect;
        }

        public boolean isFree_shipping() {
            return free_shipping;
        }

        public StoreEntity getStore() {
            return store;
        }

        public List<BannersEntity> getBanners() {
            return banners;
        }

        public List<CoupopEntity> getCoupop() {
            return coupop;
        }

        public List<SkuEntity> getSku() {
            return sku;
        }

        public GroupbuyEntity getGroupbuy() {
            return groupbuy;
        }

        public OneyuanitemEntity getOneyuanitem() {
            return oneyuanitem;
        }

        public WebInfoBean getShare_data() {
            return share_data;
        }

        /**
         * Inside ShopBean this nested StoreEntity shadows the top-level
         * com.branebex.mall.bean.StoreEntity, so the store field above is of this type.
         */
        public static class StoreEntity {
            private String name;
            private String image;
            private String url;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * A banner picture; it is a BannerBean so the goods image banner can show it.
         */
        public static class BannersEntity extends BannerBean {
            /**
             * Returns the image field inherited from BannerBean; BannersEntity adds no state of
             * its own.
             */
            public String getImage() {
                return image;
            }
        }

        /**
         * A coupon of the goods. The coupon dialog shows none of its fields yet.
         */
        public static class CoupopEntity {
        }

        /**
         * Null from getOneyuanitem when the reply has no one-yuan item, so check it before reading
         * title or url.
         */
        public static class OneyuanitemEntity {
            private String url;
            private String title;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One SKU; attributesMap is filled on the phone from attributes (key to value).
         */
        public static class SkuEntity {
            /**
             * Public, unlike price, so code can set it directly; GroupbuyEntity.sku reuses this
             * type, giving group-buy SKUs the same shape.
             */
            public String now_price;
            /**
             * Created empty with the object and filled nowhere in this class. A map keeps one
             * value per key, so if attributes lists a key twice, only one of its values remains.
             */
            public Map<String, String> attributesMap = new HashMap<>();
            private String id;
            private String price;
            private int stock;
            /**
             * Per-SKU share-coin price; it holds 0 when not set.
             */
            private int goods_unicoin;
            /**
             * Keeps the order as sent, which attributesMap loses, since HashMap iteration order is
             * unspecified.
             */
            private List<AttributesEntity> attributes;

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public int getStock() {
                return stock;
            }

            public int getGoods_unicoin() {
                return goods_unicoin;
            }

            public List<AttributesEntity> getAttributes() {
                return attributes;
            }

            public static class AttributesEntity {
                private String key;
                private String value;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }
            }
        }

        /**
         * The group buy of the goods: price_config_title lists the tiers as text ending in a
         * ¥ amount; is_buy is 1 once the user joined.
         */
        public static class GroupbuyEntity {
            /**
             * A public SKU list of its own, kept apart from DataEntity's sku.
             */
            public List<SkuEntity> sku;
            /**
             * Two independent lists: nothing here ties their lengths, so an index that is valid in
             * one may not be valid in the other.
             */
            private List<String> price_config;
            private List<String> price_config_title;
            private String expired_name;
            /**
             * Group-buy price as a string, alongside the per-SKU now_price values in sku.
             */
            private String now_price;
            private String groupbuy_goods_id;
            /**
             * These links are strings and are null when the reply leaves them out.
             */
            private String share_url;
            private String groupbuy_url;
            private String groupbuy_rule_url;
            /**
             * Kept as an int, so it reads 0 both before joining and when unset.
             */
            private int is_buy;

            public List<String> getPrice_config() {
                return price_config;
            }

            public List<String> getPrice_config_title() {
                return price_config_title;
            }

            public String getExpired_name() {
                return expired_name;
            }

            public String getNow_price() {
                return now_price;
            }

            public String getGroupbuy_goods_id() {
                return groupbuy_goods_id;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getGroupbuy_url() {
                return groupbuy_url;
            }

            public String getGroupbuy_rule_url() {
                return groupbuy_rule_url;
            }

            public int getIs_buy() {
                return is_buy;
            }
        }
    }
}
