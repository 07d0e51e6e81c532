package com.branebex.mall.bean;

import java.util.List;

/**
 * One page of planned profits, one entry per order.
 */
public class PursePlanProfitBean extends BaseLatestBean<List<OrderInfoBean>> {
}
