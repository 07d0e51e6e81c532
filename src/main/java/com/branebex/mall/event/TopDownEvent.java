/*
 * Holds one dy offset with no constructor, so it starts at 0.
 */
package com.branebex.mall.event;

public class TopDownEvent {
    public int dy;
}
