package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the shopkeeper's fans and the total count. A fan travels to the profit screen as the
 * "fansBean" extra.
 */
public class KeeperFansBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<KeeperFansBaseBean> items;
        private String total;

        public List<KeeperFansBaseBean> getItems() {
            return items;
        }

        public String getTotal() {
            return total;
        }
    }

    /**
     * shopkeeper is the fan's level; it is read only for fans who are shopkeepers.
     */
    public static class KeeperFansBaseBean implements Serializable {
        private String id;
        private String nickname;
        private String avatar_url;
        private String created_at;
        private ShopkeeperMoneyBean shopkeeper_money;
        private KeeperInfoBean.ShopkeeperBean shopkeeper;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCreated_at() {
            return created_at;
        }

        public ShopkeeperMoneyBean getShopkeeper_money() {
            return shopkeeper_money;
        }

        public KeeperInfoBean.ShopkeeperBean getShopkeeper() {
            return shopkeeper;
        }
    }

    /**
     * The profit brought in, as a numeric string (or empty).
     */
    public static class ShopkeeperMoneyBean implements Serializable {
        private String total_money;

        public String getTotal_money() {
            return total_money;
        }
    }
}
