/*
 * Stores the receive string that every subclass shown passes to this constructor.
 */
package com.branebex.mall.event;

public class BaseEvent {
    public String receive;

    public BaseEvent(String receive) {
        this.receive = receive;
    }
}
