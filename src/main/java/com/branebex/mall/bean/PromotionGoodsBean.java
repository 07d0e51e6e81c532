package com.branebex.mall.bean;

/**
 * Holds one promotion item. Every field is private with a getter and setter. No value is validated
 * here or derived from another field.
 */
public class PromotionGoodsBean {

	private String promotion_id;// 商品所属促销活动
	private String promotion_goods_id;// 商品促销id
	private String goods_id;
	private String goods_name;
	private String goods_img;

	/**
	 * market_price, promotion_price and goods_earnings are strings, so parse them before
	 * arithmetic or comparison.
	 */
	private String market_price;
	private String promotion_price;
	/**
	 * Total and remaining stock are set independently and both start at 0. Nothing here keeps
	 * remaining stock at or below the total.
	 */
	private int promotion_total_stock;
	private int promotion_remain_stock;

	private String goods_url;
	private int promotion_rushed;
	private String goods_earnings; // 活动商品收益

	/**
	 * user_owned and build_order start false when never set.
	 */
	private boolean user_owned;

	/**
	 * pro_id is a field apart from promotion_id and promotion_goods_id. No setter copies a value
	 * between them.
	 */
	private String pro_id;

	private String fetch_url;
	/**
	 * buttonState is an int that starts at 0. This class gives its values no meaning.
	 */
	private int buttonState;

	private boolean build_order; // 是否显示收益提示面板

	public String getGoods_earnings() {
		return goods_earnings;
	}

	public void setGoods_earnings(String goods_earnings) {
		this.goods_earnings = goods_earnings;
	}

	/**
	 * @return the goods_id
	 */
	public String getGoods_id() {
		return goods_id;
	}

	/**
	 * @param goods_id
	 *            the goods_id to set
	 */
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * @return the goods_name
	 */
	public String getGoods_name() {
		return goods_name;
	}

	/**
	 * @param goods_name
	 *            the goods_name to set
	 */
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	/**
	 * @return the goods_img
	 */
	public String getGoods_img() {
		return goods_img;
	}

	/**
	 * @param goods_img
	 *            the goods_img to set
	 */
	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	/**
	 * @return the market_price
	 */
	public String getMarket_price() {
		return market_price;
	}

	/**
	 * @param market_price
	 *            the market_price to set
	 */
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	/**
	 * @return the promotion_total_stock
	 */
	public int getPromotion_total_stock() {
		return promotion_total_stock;
	}

	/**
	 * @param promotion_total_stock
	 *            the promotion_total_stock to set
	 */
	public void setPromotion_total_stock(int promotion_total_stock) {
		this.promotion_total_stock = promotion_total_stock;
	}

	/**
	 * @return the promotion_remain_stock
	 */
	public int getPromotion_remain_stock() {
		return promotion_remain_stock;
	}

	/**
	 * @param promotion_remain_stock
	 *            the promotion_remain_stock to set
	 */
	public void setPromotion_remain_stock(int promotion_remain_stock) {
		// Accepts any int, including negatives or values above the total stock.
		this.promotion_remain_stock = promotion_remain_stock;
	}

	/**
	 * @return the promotion_rushed
	 */
	public int getPromotion_rushed() {
		return promotion_rushed;
	}

	/**
	 * @param promotion_rushed
	 *            the promotion_rushed to set
	 */
	public void setPromotion_rushed(int promotion_rushed) {
		this.promotion_rushed = promotion_rushed;
	}

	/**
	 * @return the promotion_price
	 */
	public String getPromotion_price() {
		return promotion_price;
	}

	/**
	 * @param promotion_price
	 *            the promotion_price to set
	 */
	public void setPromotion_price(String promotion_price) {
		this.promotion_price = promotion_price;
	}

	/**
	 * @return the user_owned
	 */
	public boolean isUser_owned() {
		return user_owned;
	}

	/**
	 * @param user_owned
	 *            the user_owned to set
	 */
	public void setUser_owned(boolean user_owned) {
		this.user_owned = user_owned;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public String getPro_id() {
		return pro_id;
	}

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}

	public String getFetch_url() {
		return fetch_url;
	}

	public void setFetch_url(String fetch_url) {
		this.fetch_url = fetch_url;
	}

	public int getButtonState() {
		return buttonState;
	}

	public void setButtonState(int buttonState) {
		this.buttonState = buttonState;
	}

	public boolean isBuild_order() {
		return build_order;
	}

	public void setBuild_order(boolean build_order) {
		this.build_order = build_order;
	}

	/**
	 * @return the promotion_id
	 */
	public String getPromotion_id() {
		return promotion_id;
	}

	/**
	 * @param promotion_id
	 *            the promotion_id to set
	 */
	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	/**
	 * @return the promotion_goods_id
	 */
	public String getPromotion_goods_id() {
		return promotion_goods_id;
	}

	/**
	 * @param promotion_goods_id
	 *            the promotion_goods_id to set
	 */
	public void setPromotion_goods_id(String promotion_goods_id) {
		this.promotion_goods_id = promotion_goods_id;
	}

}
