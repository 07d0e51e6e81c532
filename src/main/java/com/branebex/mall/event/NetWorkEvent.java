/*
 * Carries one connection-state flag, which is set through the constructor.
 */
package com.branebex.mall.event;

public class NetWorkEvent {

    public NetWorkEvent(boolean connectState) {
        this.connectState = connectState;
    }

    public boolean connectState;
}
