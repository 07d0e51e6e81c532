/*
 * Wraps a response of an integer ret and a GoodCommentListData payload.
 */
package com.branebex.mall.bean;

public class GoodCommentListBean {
    public int ret;
    public GoodCommentListData data;
}
