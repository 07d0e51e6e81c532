package com.branebex.mall.bean;

public class PromotionGoodsInfoBean {
    public static class PromotionItem {
    }
}
