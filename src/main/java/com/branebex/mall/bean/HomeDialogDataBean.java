package com.branebex.mall.bean;

/**
 * The gift dialog offered on the home screen or after log-in. A non-empty jump_url means open that
 * page instead; show "1" means show the dialog to a signed-in user too; url is opened by a tap on
 * the picture.
 */
public class HomeDialogDataBean {
    public String jump_url;
    private String bg_image;
    private String close_image;
    private String url;
    private String show;

    public String getBg_image() {
        return bg_image;
    }

    public String getClose_image() {
        return close_image;
    }

    public String getUrl() {
        return url;
    }

    public String getShow() {
        return show;
    }
}
