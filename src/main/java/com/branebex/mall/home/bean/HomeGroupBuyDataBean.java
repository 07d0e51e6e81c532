/*
 * Serializable model of a group-buy list reply: a result code wrapping a total, header and section
 * colour strings, banner image URLs and items. Each item pairs its own display fields, group size
 * and leader-free flag with a nested goods record. The nested types are inner classes tied to an
 * enclosing instance.
 */
package com.branebex.mall.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeGroupBuyDataBean implements Serializable {

    public int ret;
    public HomeGroupBuyBaseDataBean data;

    public class HomeGroupBuyBaseDataBean implements Serializable {

        public int total;
        public ColorBean bgcolor;
        public List<String> banner;
        public List<DataBean> items;
    }

    public class ColorBean implements Serializable {

        public String section;
        public String header;
    }

    /**
     * id is an int while goods_id is a String, so comparing the two requires converting one of
     * them.
     */
    public class DataBean implements Serializable {

        public int id;
        public String goods_id;
        public String image;
        public String image_url;
        public String name;
        public String price;
        public int size;
        public int is_leader_free;
        public GoodsBean goods;
    }

    public class GoodsBean implements Serializable {

        public int id;
        public String name;
        public String image;
        public String image_url;
        public String price;
        public String wap_url;
    }
}
