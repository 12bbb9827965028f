/*
 * Sends order requests to the server and keeps the client-side order cache that the controller
 * reads. Create requests choose the haitao or the normal URL, put the new orders at the front of
 * allOrders and sort them again into unpaid and unreceived lists through splitData. Count and list
 * requests update the cached OrderCount, which getOrderListCount() returns without making a
 * request. Failures are passed on to the callback, and create errors get a readable message where
 * needed.
 */
package com.britenix.lafaso.order.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.HaiTaoUtils;
import com.synerel.sdk.order.control.OrderManager;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderCount;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.OrderCountParam;
import com.synerel.sdk.order.model.result.CreateOrderResult;
import com.synerel.sdk.order.model.result.OrderCountResult;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.common.OrderGetStatus;
import com.britenix.lafaso.order.model.entity.OrderList;
import com.britenix.lafaso.order.model.request.EditOrderParam;
import com.britenix.lafaso.order.model.request.GetOrderListParam;
import com.britenix.lafaso.order.model.result.OrderListResult;

import java.util.List;

public class PelneRiaOrderManager extends OrderManager {

	/**
	 * The two create endpoints use the HTTPS prefix; the edit, count and list endpoints use the
	 * plain URL prefix.
	 */
	public static final String POST_CREATE_ORDER = APIConfig.HTTPS_URL_PREFIX + "checkout/create_order/v1";
	public static final String POST_CREATE_ORDER_HAITAO = APIConfig.HTTPS_URL_PREFIX + "checkout/create_hitao_order/v1";
	public static final String POST_EDIT_ORDER = APIConfig.URL_PREFIX + "order/edit_order_payment/v1";

	//获取订单个数接口
	public static final String GET_ORDER_LIST_COUNT = APIConfig.URL_PREFIX + "order/get_list_count/v2";
	public static final String GET_ORDER_LIST_V2 = APIConfig.URL_PREFIX + "order/get_list/v2";

	/**
	 * Cached counts. This starts as a new OrderCount; the count request replaces it and the list
	 * request updates single fields.
	 */
	protected OrderCount mOrderCount = new OrderCount();

	/**
	 * 订单类错误码
	 */
	// 地址信息错误
	public static final int ERROR_CODE_ADDR_AREA = 30001;

	public static final int ERROR_CODE_ADDR_DETAIL = 30003;

	@Override
	public void createOrder(CreateOrderParam param, final VipAPICallback callback) {
		HaiTaoUtils haitaoUtils = HaiTaoUtils.getInstance();
		String url;
		// 海淘订单
		if (haitaoUtils.getIsHaitao()) {
			url = POST_CREATE_ORDER_HAITAO;
		}
		// 普通订单
		else {
			url = POST_CREATE_ORDER;
		}
		AQueryCallbackUtil.post(url, param, CreateOrderResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				List<Order> currentOrders = (List<Order>) obj;
				// New orders are inserted at the front of allOrders, and splitData then rebuilds
				// both filtered lists. A null result skips this step, but the callback still
				// receives null.
				if (currentOrders != null) {
					allOrders.addAll(0, currentOrders);
					splitData();
				}
				callback.onSuccess(obj);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				// Codes 15002 and 15004 get fixed prompts. Any other error keeps the server's
				// message, and a generic create-failed text is used only when that message is null
				// or empty.
				if (15002 == error.getCode()) {
					error.message(mContext.getString(R.string.cart_empty_prompt));
				} else if(15004 == error.getCode()){
					error.message(mContext.getString(R.string.coupon_disabled_prompt));
				} else if (error.getMessage() == null || error.getMessage().length() == 0) {
					error.message(mContext.getString(R.string.order_create_failed));
				}
				callback.onFailed(error);
			}
		});
	}

	public void editPayOrder(EditOrderParam param, final VipAPICallback callback) {
		// Posts the payment change and passes both outcomes on unchanged; no cached data is
		// touched.
		AQueryCallbackUtil.post(POST_EDIT_ORDER, param, BaseResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				callback.onSuccess(obj);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				callback.onFailed(error);
			}
		});
	}


	/**
	 * 重新分拣订单数据
	 */
	@Override
	public void splitData() {
		// Both lists are cleared first so repeated calls add no duplicates. An order that counts
		// as unpaid goes only into unPaidOrders, even if it would also count as unreceived.
		unPaidOrders.clear();
		unReceiveOrders.clear();
		// 重新分类未付款和待收货订单集合
		for (Order order : allOrders) {
			if (OrderStatus.isUnPaid(order)) {
				unPaidOrders.add(order);
			} else if (OrderStatus.isUnReceive(order)) {
				unReceiveOrders.add(order);
			}
		}
	}

	protected boolean isCanBackOrders(Order order) {
		boolean result = false;
		int status = 0;
		try {
			// A status that does not parse as an integer stays 0, which matches no case, so such
			// an order is reported as not returnable.
			status = Integer.parseInt(order.status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (status) {
			case 40:
			case 41:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 51:
			case 52:
			case 53:
			case 54:
			case 58:
			case 59:
			case 100:
				result = true;
				break;
		}
		return result;
	}

	@Override
	public void resetOrder() {
		super.resetOrder();
	}

	public void getOrderListCount(OrderCountParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(GET_ORDER_LIST_COUNT, param, OrderCountResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				// A non-null result replaces the cached object, so references taken earlier from
				// getOrderListCount() keep the old values.
				if (obj != null) {
					mOrderCount = (OrderCount)obj;
				}
				// A null result keeps the previous counts, and the callback still receives the
				// cached object.
				callback.onSuccess(mOrderCount);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				callback.onFailed(error);
            }
		});
	}

	public OrderCount getOrderListCount() {
		return mOrderCount;
	}

	/**
	 * 按类型获取订单列表，并更新对应的订单数目
	 */
	public void getOrderList(final GetOrderListParam param, final VipAPICallback callback) {
		// Each status writes ol.num into its own count field. For ALL, page 1 clears allOrders
		// first and later pages are appended to it. For UNPAID, unPaidOrders is replaced with the
		// orders of this page. The other statuses update only the count, and a null result updates
		// nothing but is still passed to the callback.
		AQueryCallbackUtil.get(GET_ORDER_LIST_V2, param, OrderListResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				if (obj != null) {
					OrderList ol = (OrderList)obj;
					switch (param.status) {
						case OrderGetStatus.ORDER_LIST_ALL:
							mOrderCount.total = ol.num;
							if (param.page == 1) {
								allOrders.clear();
							}
							allOrders.addAll(ol.orderList);
							break;
						case OrderGetStatus.ORDER_LIST_RETUNED:
							mOrderCount.returned = ol.num;
							break;
						case OrderGetStatus.ORDER_LIST_UNCOMMENT:
							mOrderCount.unCommented = ol.num;
							break;
						case OrderGetStatus.ORDER_LIST_UNPAID:
							mOrderCount.unPaid = ol.num;
							unPaidOrders.clear();
							unPaidOrders.addAll(ol.orderList);
							break;
						case OrderGetStatus.ORDER_LIST_UNRECEIVE:
							mOrderCount.unReceipted = ol.num;
							break;
					}
				}
				callback.onSuccess(obj);
        	}

			@Override
			public void onFailed(VipAPIStatus error) {
				callback.onFailed(error);
        	}
		});
	}
}
