/*
 * Pairs the result code ret with data, whose TimeLineDataBean holds the slots and server time.
 */
package com.branebex.mall.bean;

/**
 * Reply with the flash-sale timeline.
 */
public class TimeLineBaseBean {
    private int ret;
    private TimeLineDataBean data;

    public int getRet() {
        return ret;
    }

    public TimeLineDataBean getData() {
        return data;
    }
}
