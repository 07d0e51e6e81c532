/*
 * Wraps one flash-sale goods' state under ret and data.goods. It is reached by
 * getData().getGoods(), and either step is null if the answer lacks that key.
 */
package com.branebex.mall.bean;

/**
 * One flash-sale goods' sale state, in data.goods.
 */
public class PromotionGoodsFetchBaseBean {
    private int ret;
    private PromotionGoodsFetchDataBean data;

    public int getRet() {
        return ret;
    }

    public PromotionGoodsFetchDataBean getData() {
        return data;
    }

    public static class PromotionGoodsFetchDataBean {
        private PromotionGoodsFetchBean goods;

        public PromotionGoodsFetchBean getGoods() {
            return goods;
        }
    }
}
