package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * One share text (HTML) of a goods and how often it was shared.
 */
public class ShareTextInfoBean implements Serializable {
    private String id;
    private String content;
    private int share_count;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getShare_count() {
        return share_count;
    }
}
