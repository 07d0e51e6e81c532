/*
 * Nests one goods entry two levels deep, reached as StoreGoodsBean.DataEntity.GoodsEntity, while
 * the outer classes declare no fields. The entry holds a goods' name, picture, link, prices and
 * rebate as strings readable only through getters; label_details is its one public, directly
 * writable field.
 */
package com.branebex.mall.bean;

import java.util.List;

/**
 * Goods of a store, as listed by the older store adapter.
 */
public class StoreGoodsBean {

    public static class DataEntity {

        public static class GoodsEntity {
            public List<LabelDetailBean> label_details;
            private String goods_name;
            private String goods_image;
            private String goods_url;
            private String price;
            private String market_price;
            private String rebate;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_url() {
                return goods_url;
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
        }
    }
}
