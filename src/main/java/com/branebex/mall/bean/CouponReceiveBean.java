package com.branebex.mall.bean;

/**
 * Answer of receiving a coupon; data.msg is shown whatever the outcome.
 */
public class CouponReceiveBean extends BaseLatestBean<BaseDataBean> {
}
