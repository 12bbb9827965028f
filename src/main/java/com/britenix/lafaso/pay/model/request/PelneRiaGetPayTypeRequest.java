package com.britenix.lafaso.pay.model.request;

import com.synerel.sdk.pay.model.request.GetPayTypeRequest;

public class PelneRiaGetPayTypeRequest  extends GetPayTypeRequest {

	/**
	 * Set true by PelneRiaPayController when either the order or the HaiTao flag asks for it;
	 * otherwise false.
	 */
	public boolean hitao;
}
