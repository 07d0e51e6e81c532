package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The text of one privilege at one level: up to two title and summary paragraphs.
 */
public class KeeperRightDetailBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private ShopkeeperRightBean shopkeeper_right;

        public ShopkeeperRightBean getShopkeeper_right() {
            return shopkeeper_right;
        }
    }

    public static class ShopkeeperRightBean implements Serializable {
        private List<RightBaseBean> content;

        public List<RightBaseBean> getContent() {
            return content;
        }
    }

    public static class RightBaseBean implements Serializable {
        private String title;
        private String summary;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }
    }
}
