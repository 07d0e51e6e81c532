package com.branebex.mall.bean;

/**
 * One store category page: data holds its goods categories and stores.
 */
public class GridStoreClassifyBean extends BaseLatestBean<GridStoreClassifyDataBean> {
}
