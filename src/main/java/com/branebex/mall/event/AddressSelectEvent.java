/*
 * Carries one address string, which is set through the constructor.
 */
package com.branebex.mall.event;

/**
 * 地址选择
 */
public class AddressSelectEvent {
    public AddressSelectEvent(String address) {
        this.address = address;
    }
    public String address;
}
