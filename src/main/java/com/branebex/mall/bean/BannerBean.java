/*
 * One banner: title, image reference, target url and a height.
 */
package com.branebex.mall.bean;

public class BannerBean {

    /**
     * title : a1
     */
    public String title;
    public String image;
    public String url;
    public int height;
}
