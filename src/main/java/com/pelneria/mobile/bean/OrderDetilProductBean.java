/*
 * Carries one product line between screens as a Serializable value. Every field but canReview is a
 * string as received, so numbers such as quantities and salesPrice must be parsed by whoever uses
 * them.
 */
package com.pelneria.mobile.bean;

import java.io.Serializable;

/**
 * One product line of an order's detail: what it is, how many, its price, and whether it is a gift (giftType "4").
 */
public class OrderDetilProductBean implements Serializable {
	/**
	 * A fixed value lets a serialized bean still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String productId;
	private String productName;
	/**
	 * A string, not a number; parse it before any arithmetic.
	 */
	private String quantities;
	private String salesPrice;
	private String productType;
	private String giftType;
	private String type;
	private String orderItemId;
	private String productImageUrl;
	/**
	 * An int, so it defaults to 0 when never set, while the string fields default to null.
	 */
	private int canReview;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getQuantities() {
		return quantities;
	}

	public void setQuantities(String quantities) {
		this.quantities = quantities;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getGiftType() {
		return giftType;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public String getProductImageUrl() {
		return productImageUrl;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}

	public int getCanReview() {
		return canReview;
	}

	public void setCanReview(int canReview) {
		this.canReview = canReview;
	}

}
