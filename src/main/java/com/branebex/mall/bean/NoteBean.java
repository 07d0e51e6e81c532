/*
 * Top-level note response: a NoteDataBean payload plus an int ret code.
 */
package com.branebex.mall.bean;

public class NoteBean {
	public NoteDataBean data;
	public int ret;

}
