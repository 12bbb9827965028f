package com.pelneria.mobile.orderform;

import com.pelneria.mobile.commons.data.BasicResponse;

/**
 * The answer to a product review: code 0 saved, 6 already reviewed, else msg says why not.
 */
public class ProductCommentResponse extends BasicResponse {
	public int code = -1;
	public String msg;
}
