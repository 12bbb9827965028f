/*
 * Models the submit-order reply: a code, a message and a list of beans that hold the new order's
 * id, payment method, tips, total and pay time limit.
 */
package com.pelneria.mobile.settlement;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class SubmitOrderResponse extends BasicResponse {

	public static class SubmitOrderBean {
		public long orderId;
		public int payMethodId;
		public String payMethodTips;
		public String successTips;
		public String totalPay;
		public int isPos;
		/**
		 * The JSON key payTipTime is mapped to maxRemainPayTimeByH, the same name as the
		 * activity's extra key.
		 */
		@SerializedName("payTipTime")
		public String maxRemainPayTimeByH;
	}
	public int code;
	public String msg;
	public ArrayList<SubmitOrderBean> data;
}
