package com.branebex.mall.bean;

import java.util.List;

/**
 * A store's share material: posts of text and pictures.
 */
public class ShareSourceBean {
    private int ret;
    private List<ShareSourceDataBean> data;

    public int getRet() {
        return ret;
    }

    public List<ShareSourceDataBean> getData() {
        return data;
    }
}
