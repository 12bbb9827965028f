/*
 * Adds two requests to the SDK checkout manager: a haitao checkout-amount post and an electronic
 * invoice detail get. Each one parses the response into its result class and hands the outcome to
 * the given callback.
 */
package com.britenix.lafaso.chectout.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.checkout.control.CheckoutManager;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.synerel.sdk.checkout.model.result.CheckoutInfoResult;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.chectout.model.request.PelneRiaCheckoutInvoiceParam;
import com.britenix.lafaso.chectout.model.result.EInvoiceResult;

public class PelneRiaCheckoutManager extends CheckoutManager {
	
	public static final String INVOICE_DETAIL = APIConfig.URL_PREFIX + "order/viewElectronicInvoice/v1";
	
	/**
     * 海淘请求结算页信息
     *
     * @param params
     * @param vipAPICallback
     */
    public void requestCheckoutInfoHaitao(CheckoutInfoParam params, VipAPICallback vipAPICallback) {
        // In DEBUG mode no network request is made; the callback goes to testCode instead.
        if (DEBUG) {
            testCode(vipAPICallback);
        } else {
            AQueryCallbackUtil.post(APIConfig.POST_CALC_AMOUNT_HAITAO, params, CheckoutInfoResult.class, vipAPICallback);
        }
    }
    
    public void requestInvoiceDetail(String fpCode,String orderSn,String orderId,VipAPICallback callback){
    	PelneRiaCheckoutInvoiceParam param = new PelneRiaCheckoutInvoiceParam();
    	param.orderSn=orderSn;
    	param.orderId=orderId;
    	param.fpCode=fpCode;
    	// pictureContent is always sent as "1"; the token and secret come from the current session
    	// user, so a user entity must exist before this call.
    	param.pictureContent="1";
    	param.userToken =Session.getUserEntity().userToken;
		param.userSecret =Session.getUserEntity().userSecret;
		AQueryCallbackUtil.get(INVOICE_DETAIL, param, EInvoiceResult.class, callback);
    }

}
