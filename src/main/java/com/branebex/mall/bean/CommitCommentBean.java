/*
 * Wraps the comment-submission reply: an integer ret with a CommitCommentData payload.
 */
package com.branebex.mall.bean;

public class CommitCommentBean {
    public int ret;
    public CommitCommentData data;

}
