/*
 * Holds one page of Zhuanji items as TopicItem entries, with a msg and the Pagination that
 * describes the page position.
 */
package com.branebex.mall.bean;

import java.util.List;

public class GetZhuanjiMoreDetilData {
    /**
     * items : [{"id":1,"url":"","rank":"","sn":"","name":"","price":"","market_price":"","intro":"","cover":"","announced_at":"","started_at":"","ended_at":"","status":1,"params":[],"sites":[]}]
     * msg : success
     * pagination : {"current_page":1,"total_page":1,"per_page":10}
     */

    public String msg;
    public Pagination pagination;
    public List<TopicItem> items;
}
