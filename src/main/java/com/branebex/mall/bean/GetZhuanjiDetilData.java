/*
 * Holds one Zhuanji detail page: a msg, a Pagination, the Topic shown as activity, and its
 * TopicParam list. Field names match the sample's keys.
 */
package com.branebex.mall.bean;

import java.util.List;

public class GetZhuanjiDetilData {
    /**
     * params : []
     * activity : {"id":1,"title":"jj","intro":"jj","cover":"jj","share_cover":"","share_url":"","share_text":"","created_at":"","started_at":"","ended_at":"","status":1}
     * msg : success
     * error : 0
     * pagination : {"current_page":1,"total_page":1,"per_page":10}
     */

    public String msg;
    public Pagination pagination;
    public Topic activity;
    /**
     * May be null or empty; the sample shows an empty array.
     */
    public List<TopicParam> params;
}
