/*
 * Builds signed requests from the current session user and sends them through AQueryCallbackUtil
 * to three endpoints: the legacy user id lookup, the paged order history and the server time.
 * Results come back asynchronously through VipAPICallback. A successful legacy id lookup is also
 * cached in OldAccountManager as a side effect. Separately, the filter methods rewrite fetched
 * history orders in place: voucher lines are taken out of each product list and their total is
 * stored in discountAmount.
 */
package com.britenix.lafaso.order.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.Session;
import com.britenix.lafaso.order.manager.OldAccountManager;
import com.britenix.lafaso.order.model.OldAccountResult;
import com.britenix.lafaso.order.model.OrderHistory;
import com.britenix.lafaso.order.model.OrderHistoryResult;
import com.britenix.lafaso.order.model.request.HistoryOrderParam;
import com.britenix.lafaso.order.model.request.OldAccountParam;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderHistoryController {

	/**
	 * Each endpoint is a path appended to APIConfig.URL_PREFIX.
	 */
	public static final String ORDER_HISTORY_URL = APIConfig.URL_PREFIX + "order/get_pelneria_order_list/v1";
	public static final String OLD_USER_ACCOUNT_ID_URL = APIConfig.URL_PREFIX + "user/pelneria_user_id/v1";
	public static final String CURRENT_TIME_URL = APIConfig.URL_PREFIX + "common/now_time/v1";

    /**
     * 订单数量的限定
     */
	public static final int PAGE_SIZE = 10;

	/**
	 * 用于过滤代金券的支付用户代金券的折算
	 */
	public static final String PMS_VERIFY_STRING = "代金券";

	/**
	 * 获取老UID
	 * @param callback
	 */
	public void requestOldUID(final VipAPICallback callback){
		// User id, token and secret are read from the session user at call time, so the request
		// reflects whoever is logged in when this runs.
		OldAccountParam oldAccountParam = new OldAccountParam();
		oldAccountParam.userId = Session.getUserEntity().getUserId();
		oldAccountParam.userToken = Session.getUserEntity().userToken;
		oldAccountParam.userSecret = Session.getUserEntity().userSecret;
		AQueryCallbackUtil.get(OLD_USER_ACCOUNT_ID_URL,oldAccountParam,OldAccountResult.class,new VipAPICallback(){
			@Override
			public void onSuccess(Object result) {
				OldAccountResult.OldAccountModel oldAccountModel = (OldAccountResult.OldAccountModel) result;
				// A null payload or a missing legacy id is reported as success with null, not as a
				// failure, and the cached model in OldAccountManager is left unchanged.
				if (result == null || oldAccountModel.originUserIdByUserId == null) {
					callback.onSuccess(null);
				} else {
					// The full model is cached for later reads through
					// OldAccountManager.getOldAccountModel, while the caller receives only the id
					// string.
					OldAccountManager.setOldAccountModel(oldAccountModel);
					callback.onSuccess(oldAccountModel.originUserIdByUserId);
				}
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				// Errors are passed through unchanged, so the caller sees the same VipAPIStatus.
				callback.onFailed(error);
			}

		});
	}

    /**
     * 获取历史订单列表
     *
     * @param pageNo
     *            页码
     * @param pageSize
     *            每页条数
     * @param callback
     *            异步回调
     */
    public void requestOrderHistory(final int pageNo, final int pageSize, final VipAPICallback callback) {
        HistoryOrderParam historyOrderParam = new HistoryOrderParam();
        historyOrderParam.pageNo = pageNo;
        historyOrderParam.pageSize = pageSize;
        historyOrderParam.userSecret = Session.getUserEntity().userSecret;
        historyOrderParam.userToken = Session.getUserEntity().userToken;
        // The caller's callback gets the OrderHistoryResult payload as is; voucher filtering is a
        // separate step through filterPmsFromResult.
        AQueryCallbackUtil.get(ORDER_HISTORY_URL, historyOrderParam, OrderHistoryResult.class, callback);
    }

    /**
     * 进行订单支付产品的过滤
     */
    public void filterPmsFromResult(ArrayList<OrderHistory> orderList) {
        // A null or empty list is a no-op; otherwise each order is modified in place.
        if (orderList == null || orderList.isEmpty()) {
            return;
        }
        for (OrderHistory historyOrder : orderList) {
            filterPmsFromOrder(historyOrder);
        }
    }

    /**
     * 过滤掉有关代金卷的支付订单，然后将代金券显示在总支额度上，然后从产品列表中去掉代金券
     * @param orderHistory
     */
    public void filterPmsFromOrder(OrderHistory orderHistory) {
        // The sum starts at zero, so an order that has products but no voucher lines ends with
        // discountAmount "0.00". The early return below leaves discountAmount at its prior value,
        // which is null by default.
        Float pmsValueTotal = 0F;
        if (orderHistory == null || orderHistory.productInfo == null || orderHistory.productInfo.isEmpty()) {
            return;
        }
        // Matches are collected first and removed after the loop, because removing from
        // productInfo inside the for-each loop would throw ConcurrentModificationException.
        ArrayList<OrderHistory.HistoryProduct> needRemovedProductList = new ArrayList<>();
        for (OrderHistory.HistoryProduct product : orderHistory.productInfo) {
            if (isPms(product)) {
                try {
					// Example: price "-5.00" with qty "2" adds 5.0 × 2 = 10.0. If the price or
					// quantity does not parse, the exception is printed and the line adds nothing,
					// but it is still flagged and removed.
					pmsValueTotal += Math.abs(Float.valueOf(product.productPrice)) * Integer.valueOf(product.productQty);
				} catch (Exception e) {
					e.printStackTrace();
				}
                orderHistory.hasPms = true;
                needRemovedProductList.add(product);
            }
        }
        for(OrderHistory.HistoryProduct product: needRemovedProductList){
            orderHistory.productInfo.remove(product);
        }
        // Rounds to two decimals, for example 10.0 becomes "10.00". String.format uses the default
        // locale, so the decimal separator follows the device settings.
        orderHistory.discountAmount = String.format("%.2f", pmsValueTotal);
    }

    /**
     * 确认产品是否是支付用的代金券的产品
     * @param product
     * @return true/false
     */
    public boolean isPms(OrderHistory.HistoryProduct product){
        try {
            // The name test comes first and short-circuits, so a line named as a voucher counts
            // even with an unparseable price. Otherwise only a price that parses to a negative
            // number counts, and a null or malformed price gives false.
            return (product != null && (PMS_VERIFY_STRING.equals(product.productName) || Float.valueOf(product.productPrice)<0F));
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

	/**
	 * 获取当前时间
	 * @param callback
	 */
	public void requestCurrentTime(final VipAPICallback callback) {
		// Sent as a plain map instead of a param class; "t" carries the device clock in
		// milliseconds at request time.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userToken", Session.getUserEntity().userToken);
		map.put("t", "" + System.currentTimeMillis());

		AQueryCallbackUtil.get(CURRENT_TIME_URL, map, BaseResult.class, new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				// The base VipAPICallback handling runs first, then the raw BaseResult is
				// forwarded unchanged.
				super.onSuccess(result);
				callback.onSuccess(result);
			}

			@Override
			public void onFailed(VipAPIStatus error) {
				super.onFailed(error);
				callback.onFailed(error);
			}
		});
	}

}
