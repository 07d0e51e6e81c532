/*
 * Wraps a serializable response: ret is a public field, while data is private behind a getter and
 * setter.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

public class MessageDataBean implements Serializable {
    public int ret;
    /**
     * Typed as MessagePushInfoBean, a class not shown here.
     */
    private MessagePushInfoBean data;

    public MessagePushInfoBean getData() {
        return data;
    }

    public void setData(MessagePushInfoBean data) {
        this.data = data;
    }

}
