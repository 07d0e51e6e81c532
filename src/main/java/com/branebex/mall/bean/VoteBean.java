package com.branebex.mall.bean;

/**
 * Reply to liking or sharing a note: its new like and share counts.
 */
public class VoteBean {
    public int ret;
    public DataBean data;

    public static class DataBean {
        public int like_count;
        public int share_count;
    }
}
