/*
 * Coordinates the client side of an order's life: it creates orders after login, sends them to
 * payment or to a cash-on-delivery result, fetches order lists and details, cancels orders and
 * reacts to payment results. Network calls go through the OrderManager from OrderCreator, and
 * screen changes go through OrderCreator.getOrderFlow(). Refreshes are announced as local
 * broadcasts for other components to act on. The fields currentSn, currentOrder and
 * currentPayOrders hold the order being viewed or paid, and the detail, cancel and navigation
 * methods read them, so setCurrentSn, setCurrentOrder or a successful createOrder must run first
 * for those methods to act. A receiver registered in the constructor turns payment-result and
 * return-commit broadcasts into payResult and requestOrders calls.
 */
package com.synerel.sdk.order.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.GetOrderAllParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

import java.util.List;

public class OrderController {
	/**
	 * Serial of the order in focus. setCurrentSn, setCurrentOrder and a successful createOrder
	 * keep it in step with currentOrder.
	 */
	protected String currentSn;
	protected Order currentOrder;
	/**
	 * Orders returned by the last successful createOrder, or set through setCurrentPayOrders. In
	 * createOrder the first of them becomes currentOrder.
	 */
	protected List<Order> currentPayOrders;

	public OrderController() {
		currentSn = null;
		currentOrder = null;
		currentPayOrders = null;
		BroadcastReceiver refreshListener = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("action_pay_result".equals(action)) {
					// A missing result code defaults to 300, which payResult treats as a cancelled
					// payment.
					int result_code = intent.getIntExtra("pay_result_code", 300);
					String orderSn = intent.getStringExtra("pay_ordersn");
					String result_msg = intent.getStringExtra("pay_result_msg");
					payResult(context, result_msg, result_code, orderSn);
				} else if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
					requestOrders(context);
				}
			}

		};
		// One receiver serves both actions and dispatches on the action string, so a new action
		// must be added both here and in onReceive.
		LocalBroadcasts.registerLocalReceiver(refreshListener, "action_pay_result",
                ReturnActionConstants.RETURN_COMMIT);
	}

	public void createOrder(final Context context,
							final String paymentWay, final String payType,
							final String payId, final String invoiceType,
							final String invoice, final String addressId,
							final boolean isCod, final VipAPICallback callback) {
		// The coupon choice is read now, before login, so the request carries what was selected
		// when createOrder was called. With no selection all three coupon fields are null.
		SelectPMSInfo result = VipPMSCreator.getVipPMSController().
				getCurrentUsedSelectPMSInfo();
		final String couponTypeValue = result != null ? result.couponType : null;
		final String favourableIdValue = result != null ? result.favourableId : null;
		final String brandCoupon = result != null ? result.brandCoupon : null;

		// The order is built and sent only inside the login callback, so the token and secret read
		// from the session belong to a logged-in user.
		Session.startNormalLogin(context, new SessionCallback(){
            @Override
            public void callback(UserEntity user) {
                // The statistics event covers the whole request: it starts here and ends in
                // onSuccess or onFailed, with the status and description set to match.
                final CpEvent event = new CpEvent(CpConfig.event_prefix + "pay_submit_order");
                CpEvent.start(event);
                CreateOrderParam param = new CreateOrderParam();
                param.addressId = addressId;
                param.invoice = invoice;
                param.warehouse = CartSupport.getWarehouse(context);
                param.invoiceType = invoiceType;
                param.couponType = couponTypeValue;
                param.favourableId = favourableIdValue;
                param.brandCoupon = brandCoupon;
                param.paymentWay = paymentWay;
                param.payId = payId;
                param.payType = payType;
                param.source = CartSupport.getSource();
                param.userSecret = Session.getUserEntity().getUserSecret();
                param.userToken = Session.getUserEntity().getUserToken();
                param.unionMark = CartConfig.unionMark;
                getOrderManager().createOrder(param, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // Assumes data is a non-empty List<Order>. The first order becomes
                        // current, so later detail or cancel calls act on it.
                        currentPayOrders = (List<Order>) data;
                        currentOrder = currentPayOrders.get(0);
                        currentSn = currentOrder.orderSn;
                        String snes = getOrderSns(currentPayOrders);
                        CpEvent.property(event, snes);
                        CpEvent.status(event, true);
                        CpEvent.describe(event,
                                BaseApplication.getAppContext().getString(R.string.order_request_success));
                        CpEvent.end(event);
                        // The caller is notified and ORDER_CREATE_ACTION is broadcast before any
                        // payment or navigation begins.
                        callback.onSuccess(data);
                        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);
                        // to do pay
                        float total = getOrderPayTotal(currentPayOrders);
                        // Payment opens only for non-COD orders whose summed total is positive.
                        // For example, two orders with payTotal "0" and "0.00" sum to 0 and take
                        // the else branch, like a COD order.
                        if (!isCod && total > 0) {
                            String orderIds = getOrderIds(currentPayOrders);
                            VSLog.info("orderIds:" + orderIds);
                            // context must be an Activity here, or the cast throws
                            // ClassCastException.
                            Pay.excutePay(((Activity) context), orderIds);
                        } else { // using "货到付款“ , so don't go to the pay page
                            // With no payment step, this refreshes the lists, opens the
                            // unreceived-orders screen and broadcasts that payment is done.
                            requestOrders(context);
                            OrderCreator.getOrderFlow().enterOrderCodResult(context);
                            LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus exception) {
                        CpEvent.property(event, "");
                        CpEvent.status(event, false);
                        CpEvent.describe(event,
                                BaseApplication.getAppContext().getString(R.string.order_request_fail));
                        CpEvent.end(event);
                        callback.onFailed(exception);
                    }
                });
            }
		});
	}

	public void enterOrderDetail(Context context) {
		// With no current order, nothing opens.
		if (null != currentOrder) {
			// The order of checks matters. An unpaid order always gets the unpaid screen, and an
			// order with an applied return goes to the common detail even if it is also
			// unreceived.
			if (OrderStatus.isUnPaid(currentOrder)) {
				VSLog.info(" show UnPaidOrderDetail ");
				enterOrderUnPaidDetail(context);
			} else if(OrderStatus.hasOrderApplyedReturn(currentOrder)){
				VSLog.info(" show OrderDetail ");
				enterOrderCommonDetail(context);
			} else if (OrderStatus.isUnReceive(currentOrder)) {
				VSLog.info(" show UnReceiveOrderDetail ");
				enterOrderUnReceiveDetail(context);
			} else {
				VSLog.info(" show OrderDetail ");
				enterOrderCommonDetail(context);
			}
		}

	}

	public void enterOrderUnPaid(Context context) {
		// Exactly one unpaid order skips the list: it becomes current and its detail opens. Zero
		// or several unpaid orders open the list.
		if (getOrderManager().getUnPaidNumber() == 1) {
			setCurrentSn(getOrderManager().getUnPaidOrders().get(0).orderSn);
			enterOrderUnPaidDetail(context);
		} else {
			enterOrderUnPaidList(context);
		}
	}

	private void enterOrderUnPaidDetail(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnPaidDetail(context);
	}

	private void enterOrderUnPaidList(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnPaidList(context);
	}

	private void enterOrderUnReceiveDetail(Context context) {
		OrderCreator.getOrderFlow().enterOrderUnReceiveDetail(context);
	}

	private void enterOrderCommonDetail(Context context) {
		OrderCreator.getOrderFlow().enterOrderCommonDetail(context);
	}

	public void enterOrderAllList(Context context) {
		OrderCreator.getOrderFlow().enterOrderAllList(context);
	}

    public void enterOrderUnReceiveList(Context context) {
        OrderCreator.getOrderFlow().enterOrderUnReceiveList(context);
    }

    /**
     * All manager access goes through here, so a subclass can supply a different OrderManager.
     */
    protected OrderManager getOrderManager() {
        return OrderCreator.getOrderManager();
    }

    /**
     * Makes no network call; it only broadcasts ORDERS_REFRESH_ACTION so that listeners reload.
     */
    public void requestOrders(Context context) {
        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

	/**
	 * Fetches all orders for the session user. Both outcomes go through the protected hooks below,
	 * so a subclass can extend them.
	 */
	public void requestOrders(final Context context, final VipAPICallback callback) {
		final GetOrderAllParam param = new GetOrderAllParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		getOrderManager().requestOrders(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onRequestOrdersSuccess(context, param, callback,
						data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onRequestOrdersFailed(context, param, callback,
						exception);
			}
		});
	}

	protected void onRequestOrdersSuccess(Context context,
			GetOrderAllParam param, VipAPICallback callback, Object data) {
		// The caller gets the data before listeners are told to refresh. A failure broadcasts
		// nothing.
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
	}

	protected void onRequestOrdersFailed(Context context,
			GetOrderAllParam param, VipAPICallback callback,
			VipAPIStatus exception) {
		callback.onFailed(exception);
	}

    public List<Order> getAllOrders() {
        return getOrderManager().getAllOrders();
    }
	
	public List<Order> getUnPaidOrders() {
		return getOrderManager().getUnPaidOrders();
	}
	
	public List<Order> getUnReceiverOrders() {
		return getOrderManager().getUnReceiveOrders();
	}
	
	public int getUnPaidNumber() {
		return getOrderManager().getUnPaidNumber();
	}
	
	public int getUnReceiverNumber() {
		return getOrderManager().getUnReceiverNumber();
	}

	public void setCurrentSn(String orderSn) {
		currentSn = orderSn;
		// currentOrder is looked up by serial through the manager, not fetched. requestOrderDetail
		// can fill in its details afterwards.
		currentOrder = getOrderManager().getOrderBySn(currentSn);
	}
	
	public void setCurrentOrder(Order order) {
		// order must be non-null. Both fields are set together so they stay consistent.
		currentSn = order.orderSn;
		currentOrder = order;
	}
	
	public void requestOrderDetail(final Context context,
			final VipAPICallback callback) {
		// Without a current order or serial, no request is sent and the callback fails at once
		// with status code -1.
		if (currentOrder != null && currentOrder.orderSn != null) {
			final OrderDetailParam param = new OrderDetailParam();
			param.userToken = Session.getUserEntity().getUserToken();
			param.userSecret = Session.getUserEntity().getUserSecret();
			param.ordersn = currentOrder.orderSn;
			final Order requestedOrder = currentOrder;
			getOrderManager().requestOrderDetail(param, new VipAPICallback() {

				@Override
				public void onSuccess(Object data) {
					// The order is taken when the request is sent, so a later change of
					// currentOrder does not receive this response.
					onRequestOrderDetailSuccess(context, param, callback,
							data, requestedOrder);
				}

				@Override
				public void onFailed(VipAPIStatus exception) {
					onRequestOrderDetailFailed(context, param, callback,
							exception, currentOrder);
				}
			});
		} else {
			VSLog.error("orderSn == null");
			VipAPIStatus exception = new VipAPIStatus(-1, "没有订单号！");
			callback.onFailed(exception);
		}
	}

	protected void onRequestOrderDetailSuccess(Context context,
			OrderDetailParam param, VipAPICallback callback, Object data,
			Order order) {
		Order result = (Order) data;
		// The response is merged into the captured order only when the serials match. Either way
		// the callback receives that captured Order, not the raw data. For example, a request for
		// serial A answered with serial B leaves order A unchanged but still reports success.
		if (param.ordersn.equals(result.orderSn)) {
			order.updateOrder(result);
		}
		callback.onSuccess(order);
	}

	protected void onRequestOrderDetailFailed(Context context,
			OrderDetailParam param, VipAPICallback callback,
			VipAPIStatus exception, Order order) {
		callback.onFailed(exception);
	}

    public void cancelOrder(final Context context, final VipAPICallback callback) {
        // With no current order this does nothing, and the callback is never called.
        if (null != currentOrder) {
            cancelOrder(context, currentOrder.orderSn, callback);
        }
    }

	public void cancelOrder(final Context context, final String ordersn,
							final VipAPICallback callback) {
		final CancelOrderParam param = new CancelOrderParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.ordersn = ordersn;
		//取消订单原因写死
		param.reasonChoice = "10";
		getOrderManager().canceOrder(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onCancelOrderSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onCancelOrderFailed(context, param, callback, exception);
			}
		});
	}

	protected void onCancelOrderSuccess(Context context,
			CancelOrderParam param, VipAPICallback callback, Object data) {
		// Success notifies the caller and then broadcasts a refresh; a failure broadcasts nothing.
		callback.onSuccess(data);
        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
	}

	protected void onCancelOrderFailed(Context context,
			CancelOrderParam param, VipAPICallback callback,
			VipAPIStatus exception) {
		callback.onFailed(exception);
	}

    public void showOrderPay(Context context) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the pay screen start from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	public void resetOrder() {
		getOrderManager().resetOrder();
		LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
	}
	
	public Order getCurrentOrder() {
		return currentOrder;
	}
	
	public String getCurrentSn() {
		return currentSn;
	}

	public List<Order> getCurrentPayOrders() {
		return currentPayOrders;
	}

	public void setCurrentPayOrders(List<Order> orders) {
        currentPayOrders = orders;
	}

	public boolean isReqOrders() {
		
		VSLog.info("isReqOrders :"+getOrderManager().getRequestOrderStatus());
		// Returns true only when the manager's request status is 0. The status is read once for
		// the log and again for the result.
		return getOrderManager().getRequestOrderStatus() == 0;
	}
	
	public void payResult(Context context, String msg, int result_code, String orderSn) {
        // The lists refresh for every result code, and ORDER_PAY_DONE_ACTION is still sent
        // afterwards for codes other than 100, 200 and 300.
        requestOrders(context);
		// Code 100 runs the cart's success handling, 200 opens the failure screen with msg, and
		// 300 reopens the pay screen with msg. Any other code only refreshes and broadcasts.
		switch (result_code) {
			case 100:
				//handle pay success
				CartSupport.onPaySuccess(context);
				break;
			case 200:
				OrderCreator.getOrderFlow().enterPayFailedResult(context,msg);
				break;
			case 300:
				OrderCreator.getOrderFlow().enterPayCancelResult(context,msg);
				break;
			default:
				break;
		}
        LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_PAY_DONE_ACTION);
	}

	/**
	 * Sums the payTotal strings as floats. An entry that fails to parse, including a null value
	 * (which throws), is logged and skipped. For example, "12.50", "abc" and "7.5" give 20.0, and
	 * an empty list gives 0.
	 */
	public static float getOrderPayTotal(List<Order> orders) {
		float total = 0;
		for (Order order : orders) {
			try {
				total += Float.parseFloat(order.amounts.payTotal);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return total;
	}

	/**
	 * Builds one string from each order's supplierId through Utils.appendExtraCommaInListItem. The
	 * helpers below differ only in the property the getter reads.
	 */
	public static String getOrderSuppliers(List<Order> orders) {
		return Utils.appendExtraCommaInListItem(orders,
				new Utils.IListItemPropertyGetter<Order>() {
					@Override
					public String getInterestProperty(Order item) {
						return item.supplierId;
					}
				});
	}

	/**
	 * A string built this way is what createOrder hands to Pay.excutePay.
	 */
	public static String getOrderIds(List<Order> orders) {
		return Utils.appendExtraCommaInListItem(orders,
				new Utils.IListItemPropertyGetter<Order>() {
					@Override
					public String getInterestProperty(Order item) {
						return item.orderId;
					}
				});
	}

    /**
     * createOrder records this string as the statistics event property.
     */
    public static String getOrderSns(List<Order> orders) {
        return Utils.appendExtraCommaInListItem(orders,
                new Utils.IListItemPropertyGetter<Order>() {
                    @Override
                    public String getInterestProperty(Order item) {
                        return item.orderSn;
                    }
                });
    }

    public static String getOrderAddressIds(List<Order> orders) {
        return Utils.appendExtraCommaInListItem(orders,
                new Utils.IListItemPropertyGetter<Order>() {
                    @Override
                    public String getInterestProperty(Order item) {
                        // An order without an address contributes null instead of throwing.
                        return item.userAddress != null ? item.userAddress.addressId : null;
                    }
                });
    }

	public static String getOrderAreaIds(List<Order> orders) {
        return Utils.appendExtraCommaInListItem(orders,
                new Utils.IListItemPropertyGetter<Order>() {
                    @Override
                    public String getInterestProperty(Order item) {
                        // Reads userAddress directly, so every order passed in needs an address.
                        return item.userAddress.areaId;
                    }
                });
	}
}
