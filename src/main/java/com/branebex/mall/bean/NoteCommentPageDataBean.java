/*
 * Holds a page's comment list, which the constructor starts as an empty list rather than null.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class NoteCommentPageDataBean {
	public List<NoteCommentBean> comments;
	public NoteCommentPageDataBean(){
		comments = new ArrayList<NoteCommentBean>();
	}
}
