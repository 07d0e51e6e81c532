/*
 * Describes one shareable copy text for a goods id: its author details, share count and two
 * parallel-named image lists.
 */
package com.branebex.mall.bean;

import java.util.List;

public class Copie {
    public String id;
    public String goods_id;
    public String share_count;
    public String content;
    public String created_at;
    public String author;
    public String author_name;
    public String author_avatar;
    /**
     * images and images_show are separate lists, and nothing here keeps their sizes or order in
     * step.
     */
    public List<String> images;
    public List<String> images_show;
}
