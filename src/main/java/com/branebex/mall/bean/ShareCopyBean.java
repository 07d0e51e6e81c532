package com.branebex.mall.bean;

import java.util.List;

/**
 * A page of the share copies (texts with pictures) written for one goods; total is the count of
 * all of them.
 */
public class ShareCopyBean {
    public int ret;
    public int total;
    public DataBean data;

    public static class DataBean {
        public List<ShareCopyInfoBean> copies;
    }
}
