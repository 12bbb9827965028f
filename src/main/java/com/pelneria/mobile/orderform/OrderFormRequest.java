/*
 * Base for order requests: the constructor fills the account id and sign, the manifest version
 * name and fixed source and platform values. obtainPostData posts the whole object as JSON under
 * "data", beside the request code that each subclass sets.
 */
package com.pelneria.mobile.orderform;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.AppUtils;

import java.util.HashMap;

public class OrderFormRequest extends BasicRequest {

	public String orderId;
	public String userId;
	public String version;
	public String userSign;
	public int appSource;
	public int platform;
	public int orderSource;
	/**
	 * Subclasses set this in their constructors; obtainPostData sends it as its own "code" form
	 * field.
	 */
	protected transient int code;

	public OrderFormRequest() {
		super(LFProperty.PELNERIA_ORDER_URL, "POST");
		userId = LFAccountManager.getUserId();
		userSign = LFAccountManager.getUserSign();
		version = AppUtils.getVersionNameInManifest();
		appSource = 0;
		orderSource = 17;// app订单渠道是17
		platform = 1;
	}

	@Override
	public HashMap<String, String> obtainPostData() {
		HashMap<String, String> res = new HashMap<String, String>();
		res.put("data", toJson());
		res.put("code", new StringBuilder().append(code).toString());
		LFLog.log(res);
		return res;
	}

}
