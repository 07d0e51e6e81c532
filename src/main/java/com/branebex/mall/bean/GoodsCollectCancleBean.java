package com.branebex.mall.bean;

/**
 * Answer of uncollecting goods: only ret counts (0 means done).
 */
public class GoodsCollectCancleBean extends BaseRetBean {
}
