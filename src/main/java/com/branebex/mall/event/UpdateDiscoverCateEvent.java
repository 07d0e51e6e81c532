/*
 * Adds a list of Card to BaseEvent; cateItems stays null until assigned after construction.
 */
package com.branebex.mall.event;

import com.branebex.mall.bean.Card;

import java.util.List;

public class UpdateDiscoverCateEvent extends BaseEvent {
    public List<Card> cateItems;

    public UpdateDiscoverCateEvent(String receive) {
        super(receive);
    }
}
