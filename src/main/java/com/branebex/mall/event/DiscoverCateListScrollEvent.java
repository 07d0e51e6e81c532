/*
 * Has no constructor, so dx and dy start at 0 until assigned.
 */
package com.branebex.mall.event;

public class DiscoverCateListScrollEvent {
    public int dx;
    public int dy;
}
