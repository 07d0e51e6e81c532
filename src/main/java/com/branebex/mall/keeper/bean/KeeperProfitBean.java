package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the profit one fan brought in, one entry per fan record.
 */
public class KeeperProfitBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<KeeperProfitDetailDataBean> items;

        public List<KeeperProfitDetailDataBean> getItems() {
            return items;
        }
    }

    public static class KeeperProfitDetailDataBean implements Serializable {
        private String nickname;
        private String avatar_url;
        private String created_at;
        private KeeperFansBean.ShopkeeperMoneyBean shopkeeper_money;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCreated_at() {
            return created_at;
        }

        public KeeperFansBean.ShopkeeperMoneyBean getShopkeeper_money() {
            return shopkeeper_money;
        }
    }
}
