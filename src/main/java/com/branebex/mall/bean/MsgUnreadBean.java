package com.branebex.mall.bean;

/**
 * The unread message counts held by MsgUnreadBaseBean: the same data as MessageUnreadBaseBean.
 */
public class MsgUnreadBean extends MessageUnreadBaseBean {
}
