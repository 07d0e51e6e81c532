package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * What sharing a page sends: the links (friend_url for the WeChat moments), picture, title and
 * text, and the kind of page shared (type).
 */
public class ShareDataBean implements Serializable {
    public String url;
    public String friend_url;
    public String share_img;
    public String share_title;
    public String share_content;
    public String type;
}
