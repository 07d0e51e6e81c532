/*
 * Serializable goods summary whose name, image and two prices are all kept as strings, not
 * numbers.
 */
package com.branebex.mall.bean;

import java.io.Serializable;

public class OneyuanHaibaoGoodsData implements Serializable {

	public String name;
	public String price;
	public String market_price;
	public String image;
}
