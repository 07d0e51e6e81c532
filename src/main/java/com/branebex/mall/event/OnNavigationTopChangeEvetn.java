/*
 * Adds dx and dy offsets to BaseEvent; both stay 0 until assigned after construction.
 */
package com.branebex.mall.event;

public class OnNavigationTopChangeEvetn extends BaseEvent {
    public int dx;
    public int dy;

    public OnNavigationTopChangeEvetn(String receive) {
        super(receive);
    }
}
