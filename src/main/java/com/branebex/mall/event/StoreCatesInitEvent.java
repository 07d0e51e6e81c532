/*
 * Holds one int position with no constructor, so it starts at 0.
 */
package com.branebex.mall.event;

/**
 * 用于保存当前position
 */

public class StoreCatesInitEvent {
    public int position;
}
