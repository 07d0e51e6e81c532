package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * What a share sends: the link (url, and friend_url for WeChat moments when it differs), title,
 * text and picture, the kind of thing shared (type, e.g. "goods", "store", "groupbuy") with its
 * id, and the page it was shared from (scene). share_title, share_desc and share_img are the
 * texts a web page may give instead of title, content and image. Web pages send it as JSON, and
 * it travels between the share screens as an extra; clone gives a copy whose links can be changed
 * for one share.
 */
public class WebInfoBean implements Serializable, Cloneable {
    public String url;
    public String friend_url;
    public String image;
    public String title;
    public String content;
    public String type;
    public String id;
    public String share_title;
    public String share_desc;
    public String share_img;
    public String scene;

    public WebInfoBean() {
    }

    public WebInfoBean(String url, String friend_url, String image, String title, String content, String type,
                       String id, String share_title, String share_desc, String share_img, String scene) {
        this.url = url;
        this.friend_url = friend_url;
        this.image = image;
        this.title = title;
        this.content = content;
        this.type = type;
        this.id = id;
        this.share_title = share_title;
        this.share_desc = share_desc;
        this.share_img = share_img;
        this.scene = scene;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    @Override
    public WebInfoBean clone() throws CloneNotSupportedException {
        return (WebInfoBean) super.clone();
    }
}
