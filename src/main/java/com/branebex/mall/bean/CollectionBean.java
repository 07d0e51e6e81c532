package com.branebex.mall.bean;

/**
 * Answer of collecting or uncollecting a store: only ret counts (0 means done).
 */
public class CollectionBean extends BaseRetBean {
}
