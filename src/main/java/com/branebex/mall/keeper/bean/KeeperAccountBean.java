package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The shopkeeper's withdrawal accounts. type "1" is Alipay, otherwise WeChat. select is only
 * screen state: the account picked for the withdrawal; the server does not send it.
 */
public class KeeperAccountBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<KeeperAccountBaseBean> items;

        public List<KeeperAccountBaseBean> getItems() {
            return items;
        }
    }

    public static class KeeperAccountBaseBean implements Serializable {
        private String id;
        private String type;
        private String account;
        private String account_name;
        private boolean select;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }

        public String getAccount_name() {
            return account_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
