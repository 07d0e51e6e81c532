package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The privileges of a shopkeeper level. A privilege travels to the detail screen as the
 * "rightBaseBean" extra.
 */
public class KeeperRightBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private ItemsBean items;

        public ItemsBean getItems() {
            return items;
        }
    }

    public static class ItemsBean implements Serializable {
        private List<RightBaseBean> rights;

        public List<RightBaseBean> getRights() {
            return rights;
        }
    }

    public static class RightBaseBean implements Serializable {
        private String id;
        private String icon;
        private String text;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}
