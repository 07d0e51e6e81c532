/*
 * One comment on a note: creation time and text as strings, plus the commenter's avatar and name.
 */
package com.branebex.mall.bean;

public class NoteCommentBean {

	public String created_at;
	public String content;
	public String avatar;
	public String user_name;

}
