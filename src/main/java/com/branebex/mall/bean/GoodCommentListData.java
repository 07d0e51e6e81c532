/*
 * Holds a list of GoodCommentBean entries together with a msg string.
 */
package com.branebex.mall.bean;

import java.util.List;

public class GoodCommentListData {
    public List<GoodCommentBean> comments;
    public String msg;
}
