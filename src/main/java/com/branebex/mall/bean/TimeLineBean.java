package com.branebex.mall.bean;

import java.io.Serializable;

/**
 * One flash-sale time slot: start and end in seconds (end 0 when the next slot ends it), status
 * "pending", "opening" or "finished", and the link that searches its goods.
 */
public class TimeLineBean implements Serializable {
    private long start_time;
    private long end_time;
    private String status;
    private String search_url;

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSearch_url() {
        return search_url;
    }
}
