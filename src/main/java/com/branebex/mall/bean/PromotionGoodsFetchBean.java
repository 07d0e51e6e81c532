package com.branebex.mall.bean;

/**
 * The sale state of one flash-sale goods ("promotion" in the server's answers): stock (total,
 * sold, left), the sale window (start_time, end_time and the server's current_time, in seconds),
 * whether the user already got one (user_owned) and has ordered it (build_order), the address
 * that grabs it (fetch_url), the coins it costs against the coins the user has (unicoin), and how
 * long the grab button flashes on and off (seconds). buttonState is the page's own state of the
 * grab button (0 grab, 1 got, 2 sold out, 3 not started, 4 ended); the server does not send it.
 */
public class PromotionGoodsFetchBean {
    private String promotion_id;
    private String promotion_goods_id;
    private String promotion_price;
    private int promotion_total_stock;
    private int promotion_rushed;
    private int promotion_remain_stock;
    private long start_time;
    private long end_time;
    private long current_time;
    private boolean user_owned;
    private boolean build_order;
    private String fetch_url;
    private Unicoin unicoin;
    private double flash_show_time;
    private double flash_hidden_time;
    private int buttonState;

    public String getPromotion_id() {
        return promotion_id;
    }

    public String getPromotion_goods_id() {
        return promotion_goods_id;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public int getPromotion_total_stock() {
        return promotion_total_stock;
    }

    public int getPromotion_rushed() {
        return promotion_rushed;
    }

    public int getPromotion_remain_stock() {
        return promotion_remain_stock;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public boolean isUser_owned() {
        return user_owned;
    }

    public void setUser_owned(boolean user_owned) {
        this.user_owned = user_owned;
    }

    public boolean isBuild_order() {
        return build_order;
    }

    public String getFetch_url() {
        return fetch_url;
    }

    public Unicoin getUnicoin() {
        return unicoin;
    }

    public double getFlash_show_time() {
        return flash_show_time;
    }

    public double getFlash_hidden_time() {
        return flash_hidden_time;
    }

    public int getButtonState() {
        return buttonState;
    }

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }

    /**
     * cost: coins one grab takes; user: coins the user has.
     */
    public static class Unicoin {
        private int cost;
        private int user;

        public int getCost() {
            return cost;
        }

        public int getUser() {
            return user;
        }
    }
}
