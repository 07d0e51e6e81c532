/*
 * Holds the comment-submission reply's msg and the go_url string that accompanies it.
 */
package com.branebex.mall.bean;

public class CommitCommentData {
    public String msg;
    public String go_url;
}
