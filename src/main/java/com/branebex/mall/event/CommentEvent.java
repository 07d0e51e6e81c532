/*
 * Pairs an order id with a comment flag, and both are set by the constructor.
 */
package com.branebex.mall.event;

/**
 * 评论事件
 */
public class CommentEvent {

    public CommentEvent(boolean isComment, String orderId) {
        this.isComment = isComment;
        this.orderId = orderId;
    }

    public boolean isComment;

    public String orderId;
}
