package com.branebex.mall.bean;

/**
 * One page of the purse's income records.
 */
public class ProfitBean extends BaseLatestBean<ProfitDataBean> {
}
