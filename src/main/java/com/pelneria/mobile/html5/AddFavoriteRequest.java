/*
 * POST request to the add-favorite URL that carries a product id plus the current user id and
 * sign.
 */
package com.pelneria.mobile.html5;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class AddFavoriteRequest extends BasicRequest {

	/**
	 * 商品ID
	 */
	public long productid;

	/**
	 * Read once, when the object is built, so later account changes do not reach an existing
	 * request.
	 */
	public String userid = LFAccountManager.getUserId();

	public String usersign = LFAccountManager.getUserSign();

	public AddFavoriteRequest(long pid) {
		super(LFProperty.PELNERIA_ADD_FAVORITE_URL, "POST");
		productid = pid;
	}
}
