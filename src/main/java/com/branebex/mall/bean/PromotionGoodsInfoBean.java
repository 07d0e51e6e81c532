/*
 * Models the answer that lists one flash-sale slot's goods: ret, then data with items and a
 * message. Each PromotionItem pairs display data (GoodsBean, SiteBean) with a
 * PromotionGoodsFetchBean. That is the same sale-state type that PromotionRushBean and
 * PromotionGoodsFetchBaseBean carry. The nested classes are static and hold only fields and
 * getters; nothing here computes or checks a value.
 */
package com.branebex.mall.bean;

import java.util.List;

/**
 * The goods of one flash-sale time slot.
 */
public class PromotionGoodsInfoBean {
    private int ret;
    private PromotionGoodsInfoDataBean data;

    public int getRet() {
        return ret;
    }

    public PromotionGoodsInfoDataBean getData() {
        return data;
    }

    public static class PromotionGoodsInfoDataBean {
        /**
         * items is null when the answer lacks the key, so test it before iterating; msg carries
         * the server's text.
         */
        private List<PromotionItem> items;
        private String msg;

        public List<PromotionItem> getItems() {
            return items;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * One goods on sale in the slot: the goods, its sale state and its store.
     */
    public static class PromotionItem {
        private GoodsBean goods;
        private PromotionGoodsFetchBean promotion;
        private SiteBean site;

        public GoodsBean getGoods() {
            return goods;
        }

        public PromotionGoodsFetchBean getPromotion() {
            return promotion;
        }

        public SiteBean getSite() {
            return site;
        }
    }

    /**
     * earnings is the sharer's cut as shown.
     */
    public static class GoodsBean {
        private String goods_name;
        private String goods_img;
        /**
         * goods_url, market_price and earnings stay strings as sent; nothing here parses or
         * formats them.
         */
        private String goods_url;
        private String market_price;
        private String earnings;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getEarnings() {
            return earnings;
        }
    }

    /**
     * This SiteBean is not ProfitListBean.SiteBean: its keys are site_name, site_url and logo, so
     * the two types are not interchangeable.
     */
    public static class SiteBean {
        private String site_name;
        private String site_url;
        private String logo;

        public String getSite_name() {
            return site_name;
        }

        public String getSite_url() {
            return site_url;
        }

        public String getLogo() {
            return logo;
        }
    }
}
