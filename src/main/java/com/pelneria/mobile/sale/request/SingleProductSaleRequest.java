/*
 * Request for single-product sales. Its public num, areaId, type and page fields sit next to a
 * fixed endpoint constant.
 */
package com.pelneria.mobile.sale.request;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class SingleProductSaleRequest extends BasicRequest{
	public int num;
	public String areaId;
	public int type;
	public int page;
	public SingleProductSaleRequest(){
		super(LFProperty.SALE_SINGLE_PRODTCT);
	}
}
