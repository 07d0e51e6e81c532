/*
 * Pairs a goods id with a collect flag, and both are public fields set by the constructor.
 */
package com.branebex.mall.event;

/**
 * 商品详情收藏事件
 */

public class GoodsCollectEvent {

    public GoodsCollectEvent(String goods_id, boolean isCollect) {
        this.goods_id = goods_id;
        this.isCollect = isCollect;
    }

    public String goods_id;
    public boolean isCollect;
}
