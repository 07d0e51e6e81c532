package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the shopkeeper's withdrawals and the total withdrawn.
 */
public class KeeperWithdrawDetailBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<KeeperWithdrawBaseBean> items;
        private String total_money;

        public List<KeeperWithdrawBaseBean> getItems() {
            return items;
        }

        public String getTotal_money() {
            return total_money;
        }
    }

    /**
     * status_name is the status as shown; for a status other than "1" or "0", description explains it.
     */
    public static class KeeperWithdrawBaseBean implements Serializable {
        private String money;
        private String created_at;
        private String status;
        private String status_name;
        private String method_name;
        private String description;

        public String getMoney() {
            return money;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getMethod_name() {
            return method_name;
        }

        public String getDescription() {
            return description;
        }
    }
}
