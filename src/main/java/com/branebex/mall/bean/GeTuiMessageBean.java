package com.branebex.mall.bean;

/**
 * Payload of a push message. For urlType "native", url is a screen code (100 main, 101 fans,
 * 102 profit, 103 goods, 104 topic, 105 group buy, 106 limit buy) and id names the goods or topic;
 * for urlType "h5", url is the page address.
 */
public class GeTuiMessageBean {
    private String urlType;
    private String url;
    private String id;

    public String getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
