/*
 * Product comment submission sent by GET to the product-comment URL; the no-argument constructor
 * fills in the user's id and sign from the account manager.
 */
package com.pelneria.mobile.orderform;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class ProductCommentRequest extends BasicRequest{
	public String comment;
	public String orderItemId;
	public String productId;
	public int star;
	public String title;
	public String userid;
	public String usersign;
	public String orderId;
	
	/**
	 * Leaves userid and usersign unset and uses the given URL.
	 */
	public ProductCommentRequest(String urladdr) {
		super(urladdr);
	}
	
	public ProductCommentRequest() {
		super(LFProperty.PELNERIA_PRODUCT_COMMENT, "GET");
		userid = LFAccountManager.getUserId();
		usersign = LFAccountManager.getUserSign();
	}
}
