/*
 * Holds a goods_url, its images, and the Copie share texts for that goods.
 */
package com.branebex.mall.bean;

import java.util.List;

public class HotShareData {
    public String goods_url;
    public List<String> images;
    public List<Copie> copies;
}
