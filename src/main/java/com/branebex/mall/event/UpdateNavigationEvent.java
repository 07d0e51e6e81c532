/*
 * Adds a list of CateItem to BaseEvent's receive string; cateItems stays null until assigned after
 * construction.
 */
package com.branebex.mall.event;

import com.branebex.mall.bean.CateItem;

import java.util.List;

/**
 * 更新lineabar数据 ,更新TabItem 数据
 */
public class UpdateNavigationEvent extends BaseEvent {
    public UpdateNavigationEvent(String receive) {
        super(receive);
    }

    public List<CateItem> cateItems;

}
