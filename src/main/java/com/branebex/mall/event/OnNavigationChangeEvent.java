/*
 * Extends BaseEvent with dx and dy, a category position and a View. Only receive is set by the
 * constructor, so the others start at 0 or null.
 */
package com.branebex.mall.event;

import android.view.View;

public class OnNavigationChangeEvent extends BaseEvent {

    public int dx;
    public int dy;
    public int cateItemPosition;
    public View view;

    public OnNavigationChangeEvent(String receive) {
        super(receive);
    }
}
