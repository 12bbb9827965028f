/*
 * Overrides the base manager's getPayTypes so the pay type query goes to the v2 get_payment_type
 * path under PayConstants.API_ROOT. It hands the request, the GetPayTypeResponse class and the
 * caller's callback to AQueryCallbackUtil.get.
 */
package com.britenix.lafaso.pay.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.manager.PayManager;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.response.GetPayTypeResponse;

public class PelneRiaPayManager extends PayManager {
    public static final String GET_PAYMENT_TYPE_HAITAO =
            PayConstants.API_ROOT + "/pay/get_payment_type/v2";

	@Override
	public void getPayTypes(GetPayTypeRequest param, VipAPICallback callback) {
		AQueryCallbackUtil.get(GET_PAYMENT_TYPE_HAITAO, param, GetPayTypeResponse.class, callback);
	}
}
