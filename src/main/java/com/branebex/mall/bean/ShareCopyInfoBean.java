package com.branebex.mall.bean;

import java.util.List;

/**
 * One share copy of a goods: its text, its pictures (images full size, images_show as shown in
 * the list), who wrote it and how often it was shared.
 */
public class ShareCopyInfoBean {
    public String id;
    public String goods_id;
    public String content;
    public List<String> images;
    public List<String> images_show;
    public String author_name;
    public String author_avatar;
    public String share_count;
}
