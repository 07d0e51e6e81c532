package com.branebex.mall.bean;

/**
 * What a web page asks the title bar to show: a menu item with text txt opening txtUrl (titled
 * title); loginStatus true means the page needs a signed-in user first.
 */
public class RenderBean {
    private boolean loginStatus;
    private String txt;
    private String txtUrl;
    private String title;

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public String getTxt() {
        return txt;
    }

    public String getTxtUrl() {
        return txtUrl;
    }

    public String getTitle() {
        return title;
    }
}
