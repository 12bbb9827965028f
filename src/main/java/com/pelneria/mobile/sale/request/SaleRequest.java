/*
 * Generic sale request whose endpoint address is supplied by the caller when it is constructed.
 */
package com.pelneria.mobile.sale.request;

import com.pelneria.mobile.commons.data.BasicRequest;

public class SaleRequest extends BasicRequest {
	
	public SaleRequest(String urladdr) {
		super(urladdr);
	}
}
