/*
 * Paging values in two forms, plain and underscore-prefixed, such as limit and _limit, each stored
 * independently of the other.
 */
package com.branebex.mall.bean;

public class Pagination {

	public String activity_id;
	public String cate_id;
	public String _offset;
	public int limit;
	
	public int _count;
	public String _url;
	public int offset;
	public String url;
	public int _limit;

}
