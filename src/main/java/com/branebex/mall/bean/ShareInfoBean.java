package com.branebex.mall.bean;

import java.util.List;

/**
 * The goods page link, the share texts and the picture URLs offered for sharing a goods.
 */
public class ShareInfoBean {
    private String goods_url;
    private List<ShareTextInfoBean> copies;
    private List<String> images;

    public String getGoodsUrl() {
        return goods_url;
    }

    public List<ShareTextInfoBean> getCopies() {
        return copies;
    }

    public List<String> getImages() {
        return images;
    }
}
