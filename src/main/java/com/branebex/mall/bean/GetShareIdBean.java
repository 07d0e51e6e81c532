/*
 * Wraps a response of an integer ret and a GetShareIdData payload under data.
 */
package com.branebex.mall.bean;

public class GetShareIdBean {


    /**
     * ret : 0
     * data : {"msg":"","share_id":"JKG16710974200455"}
     */

    public int ret;
    public GetShareIdData data;
}
