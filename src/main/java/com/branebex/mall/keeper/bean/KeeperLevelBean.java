package com.branebex.mall.keeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The shopkeeper levels, lowest first. A level travels between screens as the "levelBean" extra.
 */
public class KeeperLevelBean implements Serializable {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<LevelBaseBean> items;

        public List<LevelBaseBean> getItems() {
            return items;
        }
    }

    public static class LevelBaseBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
