/*
 * Describes one label: its text, image, color and align value.
 */
package com.branebex.mall.bean;

public class LabelDetailBean {
	public String label;
	public String image;
	public String color;
	/**
	 * 对齐方向：top,bottom,center
	 */
	public String align;

}
