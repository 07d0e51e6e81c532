package com.branebex.mall.bean;

import java.util.List;

/**
 * One page of chat history from the customer-service server; retCode "200" means success.
 */
public class ChatHistoryBean {
    private String retCode;
    private List<ChatHistoryBaseBean> chatList;

    public String getRetCode() {
        return retCode;
    }

    public List<ChatHistoryBaseBean> getChatList() {
        return chatList;
    }
}
