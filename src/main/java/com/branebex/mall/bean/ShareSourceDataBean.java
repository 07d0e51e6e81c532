package com.branebex.mall.bean;

import java.util.List;

/**
 * One share post: its text, its pictures and when it was added.
 */
public class ShareSourceDataBean {
    private String desc;
    private String dt_add;
    private List<ShareSourceInfoBean> img_arr;

    public String getDesc() {
        return desc;
    }

    public String getDt_add() {
        return dt_add;
    }

    public List<ShareSourceInfoBean> getImg_arr() {
        return img_arr;
    }
}
