package com.branebex.mall.bean;

import java.util.List;

/**
 * One block of a topic page: type selects how it is drawn, items are its entries.
 */
public class TopicParam {
    public String type;
    public List<TopicItem> items;
}
