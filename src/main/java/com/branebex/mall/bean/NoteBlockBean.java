/*
 * Describes one content block of a note: a type string, text content, a pixel size and a list of
 * NoteBlockItem entries. The constructor creates an empty item list, and each NoteBlockItem
 * creates an empty NoteBlockLink list. Both lists therefore start non-null and stay that way
 * unless a caller reassigns them.
 */
package com.branebex.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class NoteBlockBean {
	public List<NoteBlockItem> item;
	public String type;
	public String content;
	public int width;
	public int height;

	/**
	 * Non-static inner class: creating one needs an enclosing NoteBlockBean, as in outer.new
	 * NoteBlockLink(); start and length index characters of the text, as for NoteBlockItem.
	 */
	public class NoteBlockLink{
		public String url;
		public int start;
		public int length;
		public String coordinate;
	}
	
	/**
	 * width：图片/视频宽度(px) ;
	 * height：图片/视频高度(px) 
	 * coordinate：绑定点x,y坐标
	 * 
	 * ##type = block_text时 
	 * url：商品/活动/店铺/优惠券跳链 
	 * start：字符位置
	 * length：字符长度
	 * 
	 * ##type = block_image时  
	 * image：图片地址
	 * 
	 * ##type = block_video时  
	 * videoId：视频ID 
	 * videoUrl：跳链
	 * videoWidth：视频宽度
	 * videoHeight：视频高度
	 */
	public class NoteBlockItem {
		public String image;
		public int number;
		public String price;
		public String url;
		public String title;
		public String videoId;
		public String videoUrl;
		public int videoWidth;
		public int videoHeight;
		public int start;
		public int length;
		public int width;
		public int height;
		public String coordinate;
		
		public List<NoteBlockLink> noteBlockLinks;

		/**
		 * NoteBlockItem follows the same enclosing-instance rule; starting noteBlockLinks as an
		 * empty list lets callers add links without a null check.
		 */
		public NoteBlockItem() {
			noteBlockLinks = new ArrayList<NoteBlockBean.NoteBlockLink>();
		}
	}

	public NoteBlockBean() {
		item = new ArrayList<NoteBlockBean.NoteBlockItem>();
	}

}
