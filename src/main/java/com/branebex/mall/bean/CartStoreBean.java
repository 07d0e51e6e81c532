/*
 * One store group in the cart, holding its products; the flags below the marker all start false
 * and track check and edit state.
 */
package com.branebex.mall.bean;

import java.util.List;

public class CartStoreBean {
    public String image;
    public String name;
    public int status;
    public int site_is_oversea;
    //商店跳转地址
    public String url;

    public List<CartProduct> products;
    //-----------前端专用状态读写区------------//
    //是否是失效商品
    public boolean is_out = false;
    public boolean isCheck_store = false;
    //是否是编辑模式
    public boolean is_edit_mode = false;
    //是否是全局编辑模式
    public boolean is_all_edit_mode = false;
}
