/*
 * One payment option, as listed in OrderBean.payments: code, logo and display name strings.
 */
package com.branebex.mall.bean;

public class PayMentEntity {

	public String code;
	public String logo;
	public String name;

}
