package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * One cell of the share picture grid, built on the phone: type "1" is a picture at url, type "2"
 * the QR code of the link in url. isSelected marks the pictures picked for sharing.
 */
public class SharePictureInfoBean implements Serializable {
    private String type;
    private String url;
    private boolean isSelected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
