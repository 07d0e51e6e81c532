/*
 * Adds an int position to BaseEvent; position stays 0 until assigned after construction.
 */
package com.branebex.mall.event;

public class OnCateItemPositionChangeEvent extends BaseEvent {

    public int position;


    public OnCateItemPositionChangeEvent(String receive) {
        super(receive);
    }
}
