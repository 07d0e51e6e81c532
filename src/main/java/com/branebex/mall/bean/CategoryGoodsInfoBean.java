/*
 * One category goods entry; the full constructor sets every field.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsInfoBean {


    /**
     * id : 10000
     * name : 新品
     */

    public String id;
    public String name;
    public String image;
    public String url;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    public int type = 0;
    public List<BannerBean> bannerBeen = new ArrayList<>();

    public CategoryGoodsInfoBean() {

    }

    public CategoryGoodsInfoBean(String id, String name, String image, String url, int type, List<BannerBean> bannerBeen) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.type = type;
        this.image = image;
        // A null banner list keeps the empty default, so bannerBeen stays non-null after this
        // constructor.
        if (bannerBeen != null) {
            this.bannerBeen = bannerBeen;
        }

    }
}
