/*
 * Details of one bonus tied to an order and goods: amounts, counts and times are kept as strings,
 * while can_donate and bonus_type are ints.
 */
package com.branebex.mall.bean;

public class BonusInfo {

    public String buy_time;
    public int can_donate;
    public String content;
    public String count;
    public String detil;
    public String from;
    public String good_name;
    public String orderId;
    //红包类型
    public int bonus_type;
    public String price;

    //红包领取后，显示的金额
    public String bonus_price;

    public String shop_name;
    public String start_time;
    public String url;
    //"领取" 没有领取红包的话，展示
    public String bonus_msg;

    public String end_time;
    //活动规则
    public String rule;
}
