package com.branebex.mall.bean;

/**
 * The flash sale running on a goods: data.promotion is its sale state. ret 5050 means the user
 * has too few coins to take part.
 */
public class PromotionRushBean {
    private int ret;
    private PromotionRushDataBean data;

    public int getRet() {
        return ret;
    }

    public PromotionRushDataBean getData() {
        return data;
    }

    public static class PromotionRushDataBean {
        private PromotionGoodsFetchBean promotion;

        public PromotionGoodsFetchBean getPromotion() {
            return promotion;
        }
    }
}
