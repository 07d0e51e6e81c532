/*
 * Wraps the share-and-earn activity list under ret and data.activity. Each entry is a
 * ShareActivityInfoBean, and the list is null if the answer lacks it.
 */
package com.branebex.mall.bean;

import java.util.List;

/**
 * The list of share-and-earn activities.
 */
public class ShareActivityBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ShareActivityInfoBean> activity;

        public List<ShareActivityInfoBean> getActivity() {
            return activity;
        }
    }
}
