package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of shopkeepers with their invite codes, and the total count as text.
 */
public class KeeperUserBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<KeeperUserBaseBean> items;
        private String total;

        public List<KeeperUserBaseBean> getItems() {
            return items;
        }

        public String getTotal() {
            return total;
        }
    }

    public static class KeeperUserBaseBean implements Serializable {
        private String nickname;
        private String code;

        public String getNickname() {
            return nickname;
        }

        public String getCode() {
            return code;
        }
    }
}
