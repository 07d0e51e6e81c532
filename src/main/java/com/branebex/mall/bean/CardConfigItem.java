/*
 * Serializable settings for one sub-item of a card: image, text, link and type fields, optional
 * goods and flash sale data, and timing strings. proportion is the weight that
 * Card.Config.getAllWeight adds up across a card's items. Start, end and current times are all
 * kept as strings, so any comparison needs parsing first.
 */
package com.branebex.mall.bean;

import com.branebex.mall.home.bean.HomeGroupBuyDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 卡片下级卡配置信息
 */

public class CardConfigItem implements Serializable {
    public int width;
    public int height;
    public int id;
    public String image;//图片
    public String image_url;//图片的url
    public String title;//标题描述
    public String intro;//内容描述,(类似一个当前的一个指向)
    public String url;//跳转的地址
    public String type;//跳转类型

    //前端增加的一个字段，供显示多少的权重用
    public int proportion;

    public String name;
    public String f_started_at;
    public String started_at;
    public String ended_at;
    public String current_time;

    public String desc;
    public String goods_id;
    public String stock;
    public int rushed_stock;
    public String price;

    public String natives;

    public int size;

    /**
     * Uses the goods type from HomeGroupBuyDataBean, not the GoodsBean declared below, which only
     * RushItemBean refers to.
     */
    public HomeGroupBuyDataBean.GoodsBean goods;
    public List<RushItemBean> rush_items;

    //是否是团长免费
    public int is_leader_free;

    public class GoodsBean implements Serializable {


        public String image_url;
        public String id;
        public String image;

        public String name;

        public String price;
        public String wap_url;
    }

    public class RushItemBean implements Serializable {
        public String price;
        public String stock;
        public String rush_id;
        public String remain_time;

        public String image_url;
        //前端需要判断是否可秒杀
        public boolean isCanOpt = false;

        public String rushed_stock;


        public String f_started_at;
        public String started_at;
        public String ended_at;
        public String current_time;

        public String desc;
        public String goods_id;
        public String title;

        public GoodsBean goods;


    }
}
