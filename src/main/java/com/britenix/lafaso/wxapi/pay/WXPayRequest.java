/*
 * POST request model carrying order and user fields, sent to the fixed notify endpoint set by its
 * constructor.
 */
package com.britenix.lafaso.wxapi.pay;

import com.pelneria.mobile.commons.data.BasicRequest;

public class WXPayRequest extends BasicRequest {
	public String orderNumber;
	public String userId;
	public String userName;
	public String orderAmount;
	public String userSign;

	public WXPayRequest() {
		super("http://weixin.shop.example/wxpay/notify_url.php", "POST");
	}

}
