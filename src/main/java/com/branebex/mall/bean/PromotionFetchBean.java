package com.branebex.mall.bean;

/**
 * Answer of grabbing a flash-sale item from the promotion dialog: ret 0 means got; data.msg is
 * the server's text.
 */
public class PromotionFetchBean extends BaseLatestBean<BaseDataBean> {
}
