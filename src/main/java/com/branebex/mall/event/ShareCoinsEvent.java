/*
 * Carries two int coin counts, user_coins and goods_uncoins, which the constructor sets. Unlike
 * most events here, the fields are private and are read or replaced only through their getter and
 * setter pairs.
 */
package com.branebex.mall.event;

public class ShareCoinsEvent {
    private int user_coins;
    private int goods_uncoins;

    public ShareCoinsEvent(int user_coins, int goods_uncoins) {
        this.user_coins = user_coins;
        this.goods_uncoins = goods_uncoins;
    }

    public int getUser_coins() {
        return user_coins;
    }

    public void setUser_coins(int user_coins) {
        this.user_coins = user_coins;
    }

    public int getGoods_uncoins() {
        return goods_uncoins;
    }

    public void setGoods_uncoins(int goods_uncoins) {
        this.goods_uncoins = goods_uncoins;
    }
}
