package com.branebex.mall.bean;

/**
 * Answer of collecting or uncollecting goods: only ret counts (0 means done).
 */
public class GoodsCollectSuccessBean extends BaseRetBean {
}
