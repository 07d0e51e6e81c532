package com.branebex.mall.bean;

/**
 * One withdrawal method: type "1" is WeChat, "2" Alipay. selected is the method picked on the
 * phone for the next withdrawal.
 */
public class WithdrawMethodListBean {
    private String id;
    private String type;
    private String title;
    private String desc;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
