/*
 * Note summary: cover, title text, a liked flag, and the like and share counts.
 */
package com.branebex.mall.bean;

public class NoteInfoBean {
	public String cover;
	public String title_desc;
	public boolean is_like;
	public int like_count;
	public int share_count;

}
