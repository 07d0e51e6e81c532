/*
 * Cart contents: a count, stores, products and two further product lists, out_products and
 * new_out_products, plus a flag and return code.
 */
package com.branebex.mall.bean;

import java.util.List;

public class CartListBean {
    public int count;

    public boolean is_out;

    public List<CartStoreBean> stores;
    public List<CartProduct> products;

    public List<CartProduct> out_products;

    public List<CartProduct> new_out_products;

    public int ret;

}
