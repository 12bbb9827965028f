/*
 * Customises the payment SDK controller in two steps. First it builds the request that asks the
 * server which pay types are allowed for an order. Then it turns the server's answer into flags on
 * the model held by the PayTypeSelectCacheBean singleton. The request carries fixed client
 * constants, the order's amount, supplier, warehouse and address fields, the id from
 * PayUtils.getMid, and the stored user token and secret. The result handler clears the cached
 * selection info first and then sets enable flags and descriptions for each payment id.
 */
package com.britenix.lafaso.pay.control;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.PayController;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.response.GetPayTypeResponse;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.britenix.lafaso.pay.model.request.PelneRiaGetPayTypeRequest;

import java.util.ArrayList;

public class PelneRiaPayController extends PayController {

    @Override
    public GetPayTypeRequest genPayTypeRequest(Context activity,
            OrderModelForPay orderModelForPay) {

        PelneRiaGetPayTypeRequest param = new PelneRiaGetPayTypeRequest();
        param.clientType = PayConstants.CLIENTTYPE;
        param.systemType = PayConstants.SYSTEMTYPE;
        param.appName = PayConstants.APPNAME;
        param.money = orderModelForPay.money;
        // A null or empty suppliers string is sent as "0", because TextUtils.isEmpty treats both
        // the same.
        if (TextUtils.isEmpty(orderModelForPay.suppliers)) {
            param.suppliers = "0";
        } else {
            param.suppliers = orderModelForPay.suppliers;
        }
        param.warehouse = orderModelForPay.warehouse;
        param.marsCid = PayUtils.getMid(activity);
        param.appVersion = PayConstants.APP_VERSION;

        param.userToken = UserEntityKeeper.readAccessToken().getUserToken();

        param.areaId = orderModelForPay.areaId;
        param.addressId = orderModelForPay.addressId;
        param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        // hitao keeps the request's default unless either the HaiTao singleton flag or the order's
        // hitao flag is true. Neither source sets it back to false. For example, getIsHaitao false
        // with order hitao true still sends true.
        HaiTaoUtils haiTaoUtils = HaiTaoUtils.getInstance();
        if (haiTaoUtils.getIsHaitao() == true) {
            param.hitao = true;
        }

        if (orderModelForPay.hitao) {
            param.hitao = true;
        }

        return param;
    }

	@Override
	public void generatePayTypeModelFromResult(GetPayTypeResponse.Result result) {
	    // Clearing happens before the null check, so a null result still leaves the cached
	    // selection info cleared.
	    PayTypeSelectCacheBean.getInstance().clearPayTypeSelectInfo();
		// This is a reference to the singleton's model, so every write below lands in that shared
		// object.
		PayTypeSupportModel payTypeSupportModel = PayTypeSelectCacheBean.getInstance().payTypeSupportModel;
		if(result != null) {
			ArrayList<GetPayTypeResponse.Payment> list = result.payments;
			// Pollen data is optional. When it is absent, pollenConsumed and pollenMoney are not
			// written here.
			if(result.pollen != null){
				payTypeSupportModel.pollenConsumed = result.pollen.pollenConsumed;
				payTypeSupportModel.pollenMoney = result.pollen.pollenMoney;
			}
			
			int size = list.size();
			
			// Each payId is compared by exact string equality with the fixed ids below, and
			// unmatched ids are ignored. If an id repeats, the same flag is set again and the
			// later description wins.
			for(int i = 0; i < size; i ++) {
				GetPayTypeResponse.Payment item = list.get(i);
				if(item.payId.equals("164")) {
					payTypeSupportModel.isAliPayEnable = true;
					payTypeSupportModel.alipayDescription = item.paymentDescription;
				} else if(item.payId.equals("152")) {
					payTypeSupportModel.isWeiXinEnable = true;
					payTypeSupportModel.weixinPayDescription = item.paymentDescription;
				} else if(item.payId.equals("-1")) {
					// The "-1" entry only sets the wallet flag; no description is stored for it.
					payTypeSupportModel.isVipWalletEnable = true;
				} else if(item.payId.equals("169")) {
					payTypeSupportModel.isCardEnable = true;
					payTypeSupportModel.cardDesctiption = item.paymentDescription;
				} else if(item.payId.equals("8")) {
					payTypeSupportModel.isCODEnable = true;
					if(item.isCODPos()) {
						payTypeSupportModel.isCODPosEnable = true;
					}
					
					if(item.isCODCash()) {
						payTypeSupportModel.isCODCashEnable = true;
					}
				}
			}
		}
	}
}
