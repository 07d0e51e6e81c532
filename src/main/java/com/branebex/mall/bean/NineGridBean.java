/*
 * Holds nine public int fields named after sharing channels; any field never assigned reads as
 * zero.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NineGridBean implements Serializable {
	public int weibo;
	public int wechat;
	public int moment;
	public int copy;
	public int qzone;
	public int qq;
	public int image_text;
	public int poster;
	public int tweibo;
}
