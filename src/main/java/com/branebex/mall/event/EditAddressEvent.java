/*
 * Carries one completion flag, which is set through the constructor.
 */
package com.branebex.mall.event;

/**
 * 收货地址
 */

public class EditAddressEvent {
    public EditAddressEvent(boolean isDone) {
        this.isDone = isDone;
    }
    public boolean isDone;
}
