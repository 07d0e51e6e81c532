/*
 * One page of note comments: a NoteCommentPageDataBean payload and an int ret code.
 */
package com.branebex.mall.bean;

public class NoteCommentPageBean {
	public NoteCommentPageDataBean data;
	public int ret;
}
