/*
 * Describes one goods comment with three ratings, an anonymity flag, a status and the commenter's
 * nickname and avatar.
 */
package com.branebex.mall.bean;

public class GoodCommentBean {

    public long id;
    public long goods_id;
    public long user_id;
    public int logistics_rating;
    public int shipments_rating;
    public int goods_rating;
    public long order_comment_id;
    public int is_anonymous;
    public int status;
    public String created_at;
    /**
     * created_at is a string but updated_at is a long, so the two timestamps need different
     * handling when compared.
     */
    public long updated_at;
    public String nickname;
    public String user_avatar;
    public String content;

}
