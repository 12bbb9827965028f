/*
 * POST request that records an order's chosen payment type for a user; payAmountHandle fills its
 * three fields before sending.
 */
package com.pelneria.mobile.commons.pay;

import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 保存金额接口
 */
public class SaveMoneyRequest extends BasicRequest{
		
	public SaveMoneyRequest(String urladdr) {
		super(urladdr , "POST");
	}
        /**
         * 订单号
         */
		public String orderId;
		/**
		 * 支付类型
		 * 62:支付寶無線支付
		 * 84:支付宝在线支付
		 * 85:银联移动支付
		 * 89:微信支付
		 */
		public String payType;
		/**
		 * 用户编号
		 */
		public String userId;

}
