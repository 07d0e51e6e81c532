/*
 * Carries one flag, set in the constructor, saying whether an address was selected.
 */
package com.branebex.mall.event;

/**
 * 确认订单地址选择事件
 */

public class AddressBuyEvent {
    public boolean isSelectAddress;

    public AddressBuyEvent(boolean isSelectAddress) {
        this.isSelectAddress = isSelectAddress;
    }
}
