/*
 * Adds a cate_id string to BaseEvent, which stays null until assigned after construction.
 */
package com.branebex.mall.event;

public class OnSelectCateChangeEvent extends BaseEvent {

    public String cate_id;

    public OnSelectCateChangeEvent(String receive) {
        super(receive);
    }
}
