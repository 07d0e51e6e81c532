package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The gift goods that open a shopkeeper level; id is the goods id.
 */
public class KeeperGiftBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<KeeperGiftBaseBean> items;

        public List<KeeperGiftBaseBean> getItems() {
            return items;
        }
    }

    public static class KeeperGiftBaseBean implements Serializable {
        private String id;
        private String name;
        private String image_url;
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getPrice() {
            return price;
        }
    }
}
