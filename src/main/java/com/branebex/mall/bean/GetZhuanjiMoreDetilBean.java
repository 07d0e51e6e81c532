/*
 * Wraps a paginated Zhuanji items response: an integer ret plus a GetZhuanjiMoreDetilData payload.
 */
package com.branebex.mall.bean;

public class GetZhuanjiMoreDetilBean {


    /**
     * ret : 0
     * data : {"items":[{"id":1,"url":"","rank":"","sn":"","name":"","price":"","market_price":"","intro":"","cover":"","announced_at":"","started_at":"","ended_at":"","status":1,"params":[],"sites":[]}],"msg":"success","pagination":{"current_page":1,"total_page":1,"per_page":10}}
     */

    public int ret;
    public GetZhuanjiMoreDetilData data;
}
