/*
 * Assembles a note's info, author, content blocks, comments, comment count and share data; the
 * constructor starts block and comments as empty lists, while the other object fields stay null.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class NoteDataBean {
	public NoteInfoBean note;
	public NoteWriterBean author;
	public List<NoteBlockBean> block;
	
	public int comment_count;
	public ShareDataBean share_data;
	public String share_url;
	public List<NoteCommentBean> comments;
	public NoteDataBean(){
		block = new ArrayList<NoteBlockBean>();
		comments = new ArrayList<NoteCommentBean>();
	}

}
