/*
 * Pairs a site id with a collect flag, and both are public fields set by the constructor.
 */
package com.branebex.mall.event;

/**
 * 商家详情收藏事件
 */

public class StoreCollectEvent {

    public StoreCollectEvent(String site_id, boolean isCollect) {
        this.site_id = site_id;
        this.isCollect = isCollect;
    }

    public String site_id;
    public boolean isCollect;
}
