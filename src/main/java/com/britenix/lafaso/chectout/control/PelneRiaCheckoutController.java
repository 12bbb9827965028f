package com.britenix.lafaso.chectout.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.control.CheckoutController;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.britenix.lafaso.chectout.model.request.PelneRiaCheckoutInfoParam;
import com.britenix.lafaso.order.control.PelneRiaOrderController;

/**
 * Checkout controller that switches between the haitao and regular checkout requests.
 */
public class PelneRiaCheckoutController extends CheckoutController {
    /**
     * 请求结算页信息
     *
     * @param context
     * @param areaId
     * @param vipAPICallback
     */
    @Override
    public void requestCheckoutInfo(Context context, String areaId, VipAPICallback vipAPICallback) {
        PelneRiaCheckoutInfoParam param = new PelneRiaCheckoutInfoParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        param.source = CartSupport.getSource();
        param.areaId = areaId;
        HaiTaoUtils haiTaoUtils = HaiTaoUtils.getInstance();
        // Coupon fields are sent for regular orders, and for haitao orders only when coupon use is
        // on. If nothing is selected, all three fields are null.
        if (!haiTaoUtils.getIsHaitao() || haiTaoUtils.isUseCoupon()){
            SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
            param.couponType = selectPMSInfo != null ? selectPMSInfo.couponType : null;
            param.favourableId = selectPMSInfo != null ? selectPMSInfo.favourableId : null;
            param.brandCoupon = selectPMSInfo != null ? selectPMSInfo.brandCoupon : null;
        }
        // Haitao checkout sends size ids and quantities to the haitao endpoint. The cast needs the
        // checkout manager to be a PelneRiaCheckoutManager. Regular checkout sends the cart pass
        // code instead.
        if (haiTaoUtils.getIsHaitao()){
            param.goods = haiTaoUtils.getSizeId();
            param.goodsNum = haiTaoUtils.getSizeNum();
            ((PelneRiaCheckoutManager)CheckoutCreator.getCheckoutManager()).requestCheckoutInfoHaitao(param, vipAPICallback);
        }else{
            param.passCode = CartCreator.getCartController().getCheckoutPassCode();
            CheckoutCreator.getCheckoutManager().requestCheckoutInfo(param, vipAPICallback);
        }
    }

    /**
     * 结算支付
     *
     * @param context
     * @param walletPayPassword 钱包支付密码
     * @param addressId         地址ID
     * @param payTypeSelectModel 用户的支付方式选择
     * @param invoiceType
     * @param invoice
     * @param vipAPICallback
     */
    public void gotoPay(Context context, String walletPayPassword, String addressId,
                           PayTypeSelectModel payTypeSelectModel, String invoiceType, String invoice,String invoiceMethod,String invoicePhone,String taxId,VipAPICallback vipAPICallback) {
    	// If the order controller is not a PelneRiaOrderController, nothing is sent and
    	// vipAPICallback is never called. payTypeSelectModel must be non-null.
    	if (OrderCreator.getOrderController() instanceof PelneRiaOrderController)
        ((PelneRiaOrderController)OrderCreator.getOrderController()).createOrder(context, walletPayPassword, payTypeSelectModel.getPaymentWayForNetwork(), payTypeSelectModel.getPayTypeForNetwork(),
                payTypeSelectModel.getPayIdForNetwork(),invoiceType,invoice,invoiceMethod,invoicePhone,taxId, addressId, payTypeSelectModel.isCod(), vipAPICallback);
    }
    
    /**
     * 根据fpCode,orderSn获取电子发票详细
     * @param fpCode 发票代码
     * @param orderSn
     * @param orderId 订单id
     * @param callback
     */
    public void requestInvoiceDetail(String fpCode,String orderSn,String orderId,VipAPICallback callback){
    	((PelneRiaCheckoutManager)CheckoutCreator.getCheckoutManager()).requestInvoiceDetail(fpCode, orderSn, orderId, callback);
    }
}
