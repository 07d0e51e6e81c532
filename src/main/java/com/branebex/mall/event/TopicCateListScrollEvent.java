/*
 * Has no constructor, so dx and dy start at 0 until assigned.
 */
package com.branebex.mall.event;

/**
 * 滑动的偏移量
 */
public class TopicCateListScrollEvent {

    public int dx;
    public int dy;
}
