/*
 * Holds a two-level response shape: an integer status code, plus a data object carrying a rules
 * string and a block of shopkeeper money figures. The figures and rules are stored as strings with
 * only getters and setters, so no numeric format, range or parsing is applied here, and readers
 * must convert them themselves. Both nested types are non-static inner classes, so each instance
 * belongs to an enclosing KeeperProfitDetailBean instance.
 */
package com.branebex.mall.keeper.bean;

import java.io.Serializable;

public class KeeperProfitDetailBean implements Serializable {
    private KeeperProfitDetailDataBean data;
    /**
     * Status code, unchecked here; the fragment code below treats a ret of 0 on its own response
     * bean as success.
     */
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public KeeperProfitDetailDataBean getData() {
        return data;
    }

    public void setData(KeeperProfitDetailDataBean data) {
        this.data = data;
    }

    /**
     * Being an inner class, it can only be created through an enclosing KeeperProfitDetailBean,
     * and serializing it also serializes that enclosing instance, which requires the outer class
     * to stay Serializable.
     */
    public class KeeperProfitDetailDataBean implements Serializable {
        private String rules;
        private KeeperProfitDetailBaseBean shopkeeper_money;

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
        }

        public KeeperProfitDetailBaseBean getShopkeeper_money() {
            return shopkeeper_money;
        }

        public void setShopkeeper_money(KeeperProfitDetailBaseBean shopkeeper_money) {
            this.shopkeeper_money = shopkeeper_money;
        }
    }

    /**
     * Seven month or money values, all strings, so blank or non-numeric values pass through
     * unchanged.
     */
    public class KeeperProfitDetailBaseBean implements Serializable{
        private String current_month;
        private String total_money;
        private String unavaliable_balance;
        private String avaliable_balance;
        private String canceled_money;
        private String withdrew;
        private String withdrawing;

        public String getCurrent_month() {
            return current_month;
        }

        public void setCurrent_month(String current_month) {
            this.current_month = current_month;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getUnavaliable_balance() {
            return unavaliable_balance;
        }

        public void setUnavaliable_balance(String unavaliable_balance) {
            this.unavaliable_balance = unavaliable_balance;
        }

        public String getAvaliable_balance() {
            return avaliable_balance;
        }

        public void setAvaliable_balance(String avaliable_balance) {
            this.avaliable_balance = avaliable_balance;
        }

        public String getCanceled_money() {
            return canceled_money;
        }

        public void setCanceled_money(String canceled_money) {
            this.canceled_money = canceled_money;
        }

        public String getWithdrew() {
            return withdrew;
        }

        public void setWithdrew(String withdrew) {
            this.withdrew = withdrew;
        }

        public String getWithdrawing() {
            return withdrawing;
        }

        public void setWithdrawing(String withdrawing) {
            this.withdrawing = withdrawing;
        }
    }

}
