/*
 * Describes the comment left on one purchased good: the goods id, the count, the text, the
 * anonymity flag and the ids of any attached images.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentGoodItem {
    public long goods_id;
    public int goods_count;
    public String content;
    public int is_anonymous;
    /**
     * Starts as an empty list, so callers can add image ids without a null check.
     */
    public List<Long> images = new ArrayList<>();
}
