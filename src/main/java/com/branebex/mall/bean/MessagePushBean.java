package com.branebex.mall.bean;

/**
 * One message of a push's message array: the same data as the MessageInfo of the message list.
 */
public class MessagePushBean extends MessageInfo {
}
