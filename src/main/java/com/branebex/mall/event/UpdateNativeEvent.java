/*
 * Holds a list of TopicItem with no constructor, so it starts null.
 */
package com.branebex.mall.event;

import com.branebex.mall.bean.TopicItem;

import java.util.List;

public class UpdateNativeEvent {
    public List<TopicItem> cateItems;
}
