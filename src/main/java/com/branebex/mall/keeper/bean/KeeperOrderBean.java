package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of orders placed through the shopkeeper, each with its goods and the shopkeeper's rebate.
 */
public class KeeperOrderBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<KeeperOrderBaseBean> items;

        public List<KeeperOrderBaseBean> getItems() {
            return items;
        }
    }

    /**
     * status_text is the status as shown, e.g. "待付款" or "交易成功".
     */
    public static class KeeperOrderBaseBean implements Serializable {
        private String created_at;
        private String status_text;
        private String amount;
        private String rebate;
        private List<KeeperOrderGoodsBean> goods;

        public String getCreated_at() {
            return created_at;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getAmount() {
            return amount;
        }

        public String getRebate() {
            return rebate;
        }

        public List<KeeperOrderGoodsBean> getGoods() {
            return goods;
        }
    }
}
