package com.branebex.mall.bean;

/**
 * One page of a discover (home) screen: the blocks in data, the paging state, and now_time, the
 * server's clock that the countdowns run from.
 */
public class DiscoverBean {
    private int ret;
    private DiscoverDataBean data;
    private Pagination pagination;
    public long now_time;

    public int getRet() {
        return ret;
    }

    public DiscoverDataBean getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * The paging state (_count: total number of blocks; limit: page size), with a getter for
     * limit.
     */
    public static class Pagination extends com.branebex.mall.bean.Pagination {

        public int getLimit() {
            return limit;
        }
    }
}
