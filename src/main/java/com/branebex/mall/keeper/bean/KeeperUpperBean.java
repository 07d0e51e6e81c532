package com.branebex.mall.keeper.bean;

import java.io.Serializable;

/**
 * The shopkeeper's inviter (upper level): the user in the same shape as in KeeperInfoBean.
 */
public class KeeperUpperBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private KeeperInfoBean.UserBean user;

        public KeeperInfoBean.UserBean getUser() {
            return user;
        }
    }
}
