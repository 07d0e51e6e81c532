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
     * _count is the total number of blocks; limit the page size.
     */
    public static class Pagination {
        public int _count;
        private int limit;

        public int getLimit() {
            return limit;
        }
    }
}
