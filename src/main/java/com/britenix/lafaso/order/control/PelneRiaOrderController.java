/*
 * Extends the SDK order controller with this app's checkout, payment-result handling and
 * order-count queries. createOrder collects the selected coupon and the checkout pass code, waits
 * for a normal login, builds a PelneRiaCreateOrderParam and sends it through the order manager. It
 * then either opens the pay-success page directly or hands the order numbers to Pay. payResult
 * refreshes the unpaid orders and opens a result page chosen by the status code. The count getters
 * and getOrderList cast getOrderManager() to PelneRiaOrderManager and read or refresh its cached
 * OrderCount, so the manager must be of that type or the cast throws.
 */
package com.britenix.lafaso.order.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderCountParam;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.velrara.sdk.userlog.controller.UpLoadLogController;
import com.velrara.sdk.userlog.model.request.ApiLogParam;
import com.jalsalia.bugly.TencentBuglyUtil;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.PelneRiaOrderFlow;
import com.britenix.lafaso.order.common.PelneRiaOrderActionConstants;
import com.britenix.lafaso.order.common.OrderGetStatus;
import com.britenix.lafaso.order.model.request.GetOrderListParam;
import com.britenix.lafaso.order.model.request.PelneRiaCreateOrderParam;
import com.britenix.lafaso.order.ui.OrderProductCommentActivity;
import com.britenix.lafaso.push.PushUtils;
import com.britenix.lafaso.utils.SharedPreferenceUtil;
import com.britenix.lafaso.utils.StringUtils;

import java.util.List;

public class PelneRiaOrderController extends OrderController {

	/**
	 * SharedPreferences key under which createOrder stores the invoice text after a successful
	 * order with invoice type 2.
	 */
	public static final String INVOICE = "invoice";

	/*创建订单*/
	public void createOrder(final Context context, final String walletPayPassword, final String paymentWay, final String payType,
			final String payId, final String invoiceType, final String invoice, final String invoiceMethod, final String invoicePhone, final String taxId,
			final String addressId, final boolean isCod, final VipAPICallback callback) {
		// The coupon selection and the pass code are read when createOrder is called, before
		// login, and these final copies are used later inside the login callback; a null selection
		// leaves all three coupon fields null.
		final SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
		final String couponType = (selectPMSInfo != null) ? selectPMSInfo.couponType : null;
		final String favourableId = (selectPMSInfo != null) ? selectPMSInfo.favourableId : null;
		final String brandCoupon = (selectPMSInfo != null) ? selectPMSInfo.brandCoupon : null;
		final String passCode = CartCreator.getCartController()
				.getCheckoutPassCode();
		// Everything below runs only once the login callback delivers a user; the token and secret
		// are read from Session at that point, not from userEntity.
		Session.startNormalLogin(context, new SessionCallback() {
			public void callback(final UserEntity userEntity) {
				// The analytics event is started before the request and is ended in either
				// onSuccess or onFailed below.
				final CpEvent event = new CpEvent(CpConfig.event_prefix + "pay_submit_order");
				CpEvent.start(event);
				PelneRiaCreateOrderParam param = new PelneRiaCreateOrderParam();
				param.addressId = addressId;
				param.warehouse = CartSupport.getWarehouse(context);
				// Only invoice types 1 and 2 carry invoice data; any other value, for example an
				// empty string, is sent as 0. invoiceType must not be null here because equals is
				// called on it. The phone is added only when invoiceMethod is 2, and the tax id
				// only when it is non-empty.
				if (invoiceType.equals("1") || invoiceType.equals("2")) {
					param.invoiceType = invoiceType;
					param.invoice = invoice;
					if (!TextUtils.isEmpty(invoiceMethod)){
						param.invoiceMethod = invoiceMethod;
						if(invoiceMethod.equals("2")){
							param.invoicePhone = invoicePhone;
						}
					}
					if (!TextUtils.isEmpty(taxId)) {
						param.taxId = taxId;
					}
				} else {
					param.invoiceType = "0";
				}
				param.couponType = couponType;
				param.favourableId = favourableId;
				param.brandCoupon = brandCoupon;
				param.paymentWay = paymentWay;
				param.payId = payId;
				param.payType = payType;
				param.source = CartSupport.getSource();
				param.userSecret = Session.getUserEntity().getUserSecret();
				param.userToken = Session.getUserEntity().getUserToken();
				param.unionMark = CartConfig.unionMark;
				param.marsCid = PushUtils.getMid(context);
				// Haitao orders send the size ids and counts held by HaiTaoUtils; other orders
				// send the cart's checkout pass code instead.
				HaiTaoUtils haitaoUtils = HaiTaoUtils.getInstance();
				// 海淘商品
				if (haitaoUtils.getIsHaitao()) {
					param.goods = haitaoUtils.getSizeId();
					param.goodsNum = haitaoUtils.getSizeNum();
				}
				// 普通商品
				else {
					param.passCode = passCode;
				}
				// 如果有提交钱包密码，则将加密后的密码填入到参数中
				if (haitaoUtils.isUsePurse()) {
					param.usePurse = 1;
					param.password = Md5Util.makeMd5Sum((new String(walletPayPassword)).getBytes());
				}
				// Using pollen sets the flag, and the captcha code and ssid are added only if each
				// one is non-blank.
				if (haitaoUtils.isUsePollen()){
				    param.usePollen = 1;
				    if(StringUtils.isNotBlank(haitaoUtils.getCode())){
				        param.pollenCaptchaCode = haitaoUtils.getCode();
				    }
				    if(StringUtils.isNotBlank(haitaoUtils.getSsid())){
				        param.pollenSsid = haitaoUtils.getSsid();
				    }
				}

				getOrderManager().createOrder(param, new VipAPICallback() {
					@Override
					public void onSuccess(Object object) {
						// The created orders are stored in the inherited fields and the first one
						// becomes currentOrder, so the result list is expected to hold at least
						// one order.
						currentPayOrders = (List<Order>) object;
						currentOrder = currentPayOrders.get(0);
						currentSn = currentOrder.orderSn;
						String orderSns = getOrderSns(currentPayOrders);
						CpEvent.property(event, orderSns);
						CpEvent.status(event, true);
						CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_success));
						CpEvent.end(event);
						// Maps the payment id to the analytics pay_type_id. For example, payType
						// 169 gives 3, and any id not listed keeps the default of 1.
						int pay_type_id = 1;
						switch (payType) {
							case "164": //支付宝
								pay_type_id = 1;
								break;
							case "152": //快钱
								pay_type_id = 2;
								break;
							case "169": //微信
								pay_type_id = 3;
								break;
							case "-1": //货到付款现金支付
								pay_type_id = 4;
								break;
							case "8":
								pay_type_id = 5;
								break;
						}
						CpEvent.trig(Cp.event.PAY_TYPE,
								"{\"pay_type_id\":\"" + pay_type_id +
										"\"}");

						// The invoice text is remembered only for invoice type 2 with non-empty
						// text.
						if(!TextUtils.isEmpty(invoiceType) && invoiceType.equals("2")
								&& !TextUtils.isEmpty(invoice)) {
							SharedPreferenceUtil.put(context, INVOICE, invoice);
						}

						// The caller is notified before the create broadcast is sent and before
						// payment starts.
						callback.onSuccess(object);
						if (haitaoUtils.getIsHaitao()) {
							LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION_HAITAO);
						} else {
							LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);
						}
						float amount = getOrderPayTotal(currentPayOrders);
 
						// orderIds comes from the same getOrderSns call as orderSns, so the two
						// hold the same string.
						String orderIds = getOrderSns(currentPayOrders);
						// amount为0或货到付款支付直接跳转成功页
						if (isCod || amount <= 0){
							requestOrders(context);
							((PelneRiaOrderFlow) OrderCreator.getOrderFlow()).enterPaySuccessResult(context, orderSns);


							LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
						} else {
							VSLog.info("orderIds:" + orderIds);
							// A blank order-number string is never passed to Pay. Instead it is
							// uploaded as an API log, reported to Bugly as an exception and shown
							// to the user as a failure toast.
							if(StringUtils.isBlank(orderIds)) {
								ApiLogParam apiLogParam = new ApiLogParam();
								apiLogParam.warehouse = AppConfig.WAREHOUSE_KEY;
								apiLogParam.message = "结算页OrderSn为null;" + currentOrder.toString();
								UpLoadLogController.getUpLoadLogController().uploadRequestLog(apiLogParam);
								TencentBuglyUtil.postException(new Exception("结算页OrderSn为null" + currentOrder.toString()));
								ToastUtils.showToast("支付失败");
							} else {
								// Pay needs an Activity, so on this path the context must be one
								// or the cast throws.
								Pay.excutePay((Activity) context, orderIds);
							}
						}
					}

					@Override
					public void onFailed(VipAPIStatus error) {
						// On failure the event is closed with an empty property and a false
						// status, and the error is passed to the caller; PelneRiaOrderManager's
						// createOrder may already have replaced its message.
						CpEvent.property(event, "");
						CpEvent.status(event, false);
						CpEvent.describe(event, BaseApplication.getAppContext().getString(R.string.order_request_fail));
						CpEvent.end(event);
						callback.onFailed(error);
					}
				});
			}
		});
	}

	@Override
	protected void onRequestOrdersFailed(Context context, GetOrderAllParam param, VipAPICallback callback, VipAPIStatus error) {
		// Keeps the base failure handling and also broadcasts the app's own refresh-fail action.
		super.onRequestOrdersFailed(context, param, callback, error);
		LocalBroadcasts.sendLocalBroadcast(PelneRiaOrderActionConstants.ORDERS_REFRESH_FAIL_ACTION);
	}

	@Override
	public void payResult(final Context context, final String payStatusMessage, final int payStatusCode, final String orderSns) { 
		// Fetches the first 100 unpaid orders again. Only onSuccess is overridden here, and it
		// broadcasts a refresh.
		getOrderList(OrderGetStatus.ORDER_LIST_UNPAID, 1, 100, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
			}
		});
		// Code 100 opens the success page with orderSns, 200 opens the failure page and 300 the
		// cancel page, both with the message. Any other code opens no page, but pay-done is still
		// broadcast.
		switch (payStatusCode) {
		case 100:
			((PelneRiaOrderFlow) OrderCreator.getOrderFlow()).enterPaySuccessResult(context, orderSns);
			break;
		case 200:
			OrderCreator.getOrderFlow().enterPayFailedResult(context, payStatusMessage);
			break;
		case 300:
			OrderCreator.getOrderFlow().enterPayCancelResult(context, payStatusMessage);
			break;
		}
		LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
	}

    //进入评论
    public void enterOrderCommentDetail(Context context) {
        // Opens the comment screen only after an order has been set as current; the intent carries
        // no extras.
        if (currentOrder != null) {
            Intent intent = new Intent(context, OrderProductCommentActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The token and secret come from the current session, and callback may be null.
     */
    public void getOrderCount(final VipAPICallback callback) {
		OrderCountParam param = new OrderCountParam();
		param.userToken = Session.getUserEntity().userToken;
		param.userSecret = Session.getUserEntity().userSecret;
    	((PelneRiaOrderManager)getOrderManager()).getOrderListCount(param,new VipAPICallback() {
			@Override
			public void onFailed(VipAPIStatus error) {
				// A failed count request is still reported to callback as a success carrying the
				// previously cached OrderCount, so this method never calls callback.onFailed.
				super.onFailed(error);
				if (callback != null) {
					callback.onSuccess(((PelneRiaOrderManager) getOrderManager()).getOrderListCount());
				}
			}

			@Override
    		public void onSuccess(Object obj) {
				if (callback != null) {
					callback.onSuccess(obj);
				}
    		}
    	});
	}

	/**
	 * These getters return cached counts without making a request; the values change when
	 * getOrderCount or getOrderList refreshes the manager's OrderCount.
	 */
	@Override
	public int getUnReceiverNumber() {
		return ((PelneRiaOrderManager) getOrderManager()).getOrderListCount().unReceipted;
	}

	@Override
	public int getUnPaidNumber() {
		return ((PelneRiaOrderManager) getOrderManager()).getOrderListCount().unPaid;
	}

	public int getUnCommentNumber() {
		return ((PelneRiaOrderManager) getOrderManager()).getOrderListCount().unCommented;
	}

	public int getCanBackNumber() {
		return ((PelneRiaOrderManager) getOrderManager()).getOrderListCount().returned;
	}

	/**
	 * o_type should be one of the OrderGetStatus values; it decides which cached list and which
	 * count the manager updates. page and pageSize are passed through unchanged, and page 1 of the
	 * ALL list replaces the cached orders.
	 */
	public void getOrderList(int o_type, int page, int pageSize, final VipAPICallback callback) {
		GetOrderListParam param = new GetOrderListParam();
		param.userSecret = Session.getUserEntity().userSecret;
		param.userToken = Session.getUserEntity().userToken;
		param.status = o_type;
		param.page = page;
		param.pageSize = pageSize;
		((PelneRiaOrderManager) getOrderManager()).getOrderList(param, callback);
	}
}
