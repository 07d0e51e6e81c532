/*
 * Groups three order-level ratings with a list of per-good CommentGoodItem entries for one
 * order_id.
 */
package com.branebex.mall.bean;

import java.util.List;

public class CommentOrderRuquest {
    public String order_id;
    public int goods_rating;
    public int logistics_rating;
    public int shipments_rating;
    /**
     * Not initialised, so it is null until assigned.
     */
    public List<CommentGoodItem> comments;
}
