package com.branebex.mall.bean;

import java.util.List;

/**
 * One page of goods search results, with the matching categories.
 */
public class GridStoreCategrayBean {
    private int ret;
    private GridStoreCategrayDataBean data;

    public int getRet() {
        return ret;
    }

    public GridStoreCategrayDataBean getData() {
        return data;
    }

    /**
     * list is this page's goods; _count the total number of matching goods.
     */
    public static class GridStoreCategrayDataBean {
        public List<GridStoreCategrayBaseBean> categories;
        private List<GridStoreProductBaseBean> list;
        private int _count;

        public List<GridStoreProductBaseBean> getList() {
            return list;
        }

        public int get_count() {
            return _count;
        }
    }
}
