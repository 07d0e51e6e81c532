package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * One picture of a share post. The picture list goes to the image viewer as the "imgUrls" extra.
 */
public class ShareSourceInfoBean implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }
}
