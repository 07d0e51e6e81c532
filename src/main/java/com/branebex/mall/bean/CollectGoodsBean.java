/*
 * Holds the list of the user's collected goods: the status in ret and the items in data, each with
 * its price texts and coupon labels. Every field is private and read only through its getter.
 */
package com.branebex.mall.bean;

import java.util.List;

/**
 * The user's collected goods.
 */
public class CollectGoodsBean {
    private int ret;
    private List<CollectGoodsDataBean> data;

    public int getRet() {
        return ret;
    }

    public List<CollectGoodsDataBean> getData() {
        return data;
    }

    /**
     * One collected goods item; status "1" means on sale, anything else off the shelf.
     */
    public static class CollectGoodsDataBean {
        private String goods_id;
        private String goods_name;
        private String goods_img;
        /**
         * Compared as text: only "1" means on sale.
         */
        private String status;
        private String site_id;
        private String url;
        /**
         * Price and its description are kept as text, so no number formatting happens here.
         */
        private String price;
        private String price_desc;
        /**
         * Each coupon carries its own name and colour.
         */
        private List<CouponsDataBean> coupons;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getStatus() {
            return status;
        }

        public String getSite_id() {
            return site_id;
        }

        public String getUrl() {
            return url;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        public List<CouponsDataBean> getCoupons() {
            return coupons;
        }
    }

    /**
     * A coupon label; color is a hex colour without the leading '#'.
     */
    public static class CouponsDataBean {
        private String name;
        /**
         * The colour needs a '#' put in front before it can be parsed as a colour value.
         */
        private String color;

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }
}
