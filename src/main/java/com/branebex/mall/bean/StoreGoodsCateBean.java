package com.branebex.mall.bean;

import java.util.List;

/**
 * The goods categories of a store.
 */
public class StoreGoodsCateBean {
    public int ret;
    public List<CateItem> data;
}
