package com.branebex.mall.bean;

/**
 * The store grid: data holds its categories.
 */
public class GridStoreFirstBean extends BaseLatestBean<GridStoreFirstDataBean> {
}
