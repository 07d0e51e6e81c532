/*
 * Order list response: a total count, an OrderEntity list, PayMentEntity payment options and a ret
 * code.
 */
package com.branebex.mall.bean;

import java.util.List;

public class OrderBean {
	public int total;
	public List<OrderEntity> orders;
	public List<PayMentEntity> payments;
	public  int ret;

}
