/*
 * Carries the order submission parameters as public fields; its constructor targets the
 * submit-order URL, sets the post data key to "data" and fills cartId.
 */
package com.pelneria.mobile.settlement;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;

public class SubmitOrderRequest extends SettlementBaseRequest {

	public long shippingInfoId;
	public String shippingMethod;
	public String bakInfo;
	public String invoiceTaitou;
	public String invoiceContent;
	public String couponCode;
	public String dmCode;
	public String voucherCode;
	public String voucherPwd;
	public int isNeedInvoice;
	public int payMethodId;
	public String cartId;
	public int isSplite;
	public int isPos;
	public SubmitOrderRequest() {
		super(LFProperty.PELNERIA_SUBMIT_ORDER_URL);
		setPostDataKey("data");
		// cartId is taken from the account's session id rather than set by callers.
		cartId=LFAccountManager.getSessionId();
	}
}
