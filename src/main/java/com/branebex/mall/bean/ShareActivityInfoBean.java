package com.branebex.mall.bean;

/**
 * One share-and-earn activity: its page, banner image, and what sharing it sends (shareData,
 * passed on as the "shareData" extra).
 */
public class ShareActivityInfoBean {
    private String title;
    private String image;
    private String url;
    private WebInfoBean shareData;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public WebInfoBean getShareData() {
        return shareData;
    }
}
