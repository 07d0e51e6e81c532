/*
 * Holds a time-limited price: the origin and promotion prices, the start, expiry and current time,
 * all as strings.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

public class GoodsTimeLimit implements Serializable {
    public String origin_price;
    public String promotion_price;
    public String started_at;
    public String expired_at;
    public String current_time;
}
