/*
 * Wraps one page of withdrawal records under ret and data.lists. Each entry is a
 * PurseWithdrawBaseBean, and lists is null when the answer has no such key.
 */
package com.branebex.mall.bean;

import java.util.List;

/**
 * One page of the purse's withdrawal records.
 */
public class PurseFetchDetailBean {
    private int ret;
    private PurseFetchDetailDataBean data;

    public int getRet() {
        return ret;
    }

    public PurseFetchDetailDataBean getData() {
        return data;
    }

    public static class PurseFetchDetailDataBean {
        private List<PurseWithdrawBaseBean> lists;

        public List<PurseWithdrawBaseBean> getLists() {
            return lists;
        }
    }
}
