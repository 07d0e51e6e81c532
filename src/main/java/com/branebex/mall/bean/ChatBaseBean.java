package com.branebex.mall.bean;

import android.graphics.Bitmap;

/**
 * One row of the customer-service chat list. type picks the row layout: "0" the service's
 * message, "1" the user's own, "2" a notice (whose tap calls krMobile). A picture is shown from
 * imgPath (sent by the user), imgUrl (received), or bitmap (decoded inline picture); gifRes is a
 * GIF resource id, 0 for none.
 */
public class ChatBaseBean {
    private String msgContent;
    private String userIcon;
    private String type;
    private int gifRes;
    private String time;
    private String imgPath;
    private String imgUrl;
    private Bitmap bitmap;
    public String krMobile;

    public ChatBaseBean() {
    }

    public ChatBaseBean(String msgContent, String userIcon, String type, int gifRes) {
        this.msgContent = msgContent;
        this.userIcon = userIcon;
        this.type = type;
        this.gifRes = gifRes;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGifRes() {
        return gifRes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
