package com.branebex.mall.bean;

/**
 * A message pushed by the chat socket: type "text" carries the text in content, any other type
 * a picture address.
 */
public class ChatMessageBean {
    private String type;
    private String content;
    private String send_time;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getSend_time() {
        return send_time;
    }
}
