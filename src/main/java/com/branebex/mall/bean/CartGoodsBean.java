package com.branebex.mall.bean;

/**
 * Number of goods in the user's cart, shown on the cart badge.
 */
public class CartGoodsBean {
    private int ret;
    private CartGoodsDataBean data;

    public int getRet() {
        return ret;
    }

    public CartGoodsDataBean getData() {
        return data;
    }

    public static class CartGoodsDataBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
