package com.branebex.mall.bean;

/**
 * Tracking data sent along with a search: where it was made (spm) and the keyword.
 */
public class TraceBean {
    public String spm;
    public String keyword;

    public TraceBean(String spm, String keyword) {
        this.spm = spm;
        this.keyword = keyword;
    }
}
