package com.branebex.mall.bean;

/**
 * A picture of one SKU of a goods, added to the goods gallery.
 */
public class SkuImage {
    public String image;
}
