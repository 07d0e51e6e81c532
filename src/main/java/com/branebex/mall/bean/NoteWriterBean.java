/*
 * Author of a note, as referenced by NoteDataBean.author: avatar and name strings.
 */
package com.branebex.mall.bean;

public class NoteWriterBean {
	
	public String avatar;
	public String name;

}
