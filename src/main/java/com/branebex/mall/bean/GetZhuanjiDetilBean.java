/*
 * Wraps a Zhuanji detail response: an integer ret plus a GetZhuanjiDetilData payload, laid out as
 * in the sample above.
 */
package com.branebex.mall.bean;

public class GetZhuanjiDetilBean {

    /**
     * ret : 0
     * data : {"params":[],"activity":{"id":1,"title":"jj","intro":"jj","cover":"jj","share_cover":"","share_url":"","share_text":"","created_at":"","started_at":"","ended_at":"","status":1},"msg":"success","error":0,"pagination":{"current_page":1,"total_page":1,"per_page":10}}
     */

    public int ret;
    public GetZhuanjiDetilData data;
}
