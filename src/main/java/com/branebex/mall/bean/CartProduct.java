/*
 * One cart line as the server sends it, plus client state. count and edit_count are separate
 * strings. The marked section holds booleans that all start false and srote_position, which starts
 * at 0 unless set.
 */
package com.branebex.mall.bean;

public class CartProduct {

    public String attr_desc;
    public String count;
    public String edit_count;
    public String id;
    public String image;
    public int is_collect;
    public String name;
    public String price;
    //产品的id，用来做跳转使用
    public String product_id;
    public String rebate;
    public String sku_id;

    //产品的状态，是否是可以勾选的状态---后台返回
    public int status;
    //跳转地址----后台返回
    public String url;
    //-----------前端专用状态读写区------------//
    public boolean isCheck_goods = false;
    //是否是编辑模式
    public boolean is_store_edit_mode = false;
    //是否是全局编辑模式
    public boolean is_all_edit_mode = false;
    //是否是失效商品
    public boolean is_out = false;
    //是否展示清空按钮
    public boolean show_clean_btn = false;
    public int goods_is_oversea;
    //当前的位置
    public int srote_position;
}
