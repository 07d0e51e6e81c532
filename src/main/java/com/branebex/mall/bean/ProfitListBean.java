/*
 * Holds one income record as the server sends it: flat strings for the goods, amount and state,
 * plus three nested objects that each carry a single field (the order date, the store name and the
 * buyer's nickname). Every class here implements Serializable, so a whole record, nested parts
 * included, can go through Java serialization. A nested class without it would make that fail.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * One income record of the purse: the order it came from, the goods, the amount earned and its
 * state, where it came from (from), the store and the buyer.
 */
public class ProfitListBean implements Serializable {
    private String order_sn;
    private String goods_name;
    private String goods_price;
    private String goods_num;
    private String amount;
    private String status_desc;
    private String from;
    /**
     * order, site and user are null when the answer omits them, so check each before chaining its
     * getter.
     */
    private OrderBean order;
    private SiteBean site;
    private UserBean user;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getFrom() {
        return from;
    }

    public OrderBean getOrder() {
        return order;
    }

    public SiteBean getSite() {
        return site;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * order_date is kept as the string sent and is never parsed here.
     */
    public static class OrderBean implements Serializable {
        private String order_date;

        public String getOrder_date() {
            return order_date;
        }
    }

    public static class SiteBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class UserBean implements Serializable {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
