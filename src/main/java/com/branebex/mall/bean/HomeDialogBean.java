package com.branebex.mall.bean;

/**
 * Answer of the home gift request; data is null when there is nothing to offer.
 */
public class HomeDialogBean extends BaseLatestBean<HomeDialogDataBean> {
}
