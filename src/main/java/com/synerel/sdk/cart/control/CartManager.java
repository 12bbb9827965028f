/*
 * Keeps a local cache of one shopping cart and wraps the cart HTTP calls that read or change it.
 * Each request goes through AQueryCallbackUtil with a wrapping VipAPICallback whose handlers call
 * protected on...Success/on...Failed hooks, so subclasses can change behaviour per call. Replies
 * to get, update-number and delete pass through commonCartReloadSuccess/Failed, which replace
 * mCartInfo, mIsCardEmpty and mCartId and restart the expiry countdown. The countdown is stored as
 * a millisecond amount plus the elapsedRealtime when it was taken, so getRemainingTime can
 * subtract the time passed since. A list of recent cart history is also kept and trimmed locally
 * after a delete.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.StringResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.cart.model.request.DeleteProductParam;
import com.synerel.sdk.cart.model.request.ExtendCartTimeParam;
import com.synerel.sdk.cart.model.request.GetAddToCartCaptchaParam;
import com.synerel.sdk.cart.model.request.GetCartHistoryParam;
import com.synerel.sdk.cart.model.request.GetCartParam;
import com.synerel.sdk.cart.model.request.ModifyCartParam;
import com.synerel.sdk.cart.model.request.NewPwdPackageParam;
import com.synerel.sdk.cart.model.request.PostDelCartHistoryParam;
import com.synerel.sdk.cart.model.result.AddToCartResult;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.cart.model.result.DeleteProductResult;
import com.synerel.sdk.cart.model.result.ExtendCartTimeResult;
import com.synerel.sdk.cart.model.result.GetAddToCartCaptchaResult;
import com.synerel.sdk.cart.model.result.GetCartHistoryResult;
import com.synerel.sdk.cart.model.result.GetCartResult;
import com.synerel.sdk.cart.model.result.ModifyCartResult;
import com.synerel.sdk.cart.model.result.NewPwdRedPackageResult;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.Session;

import java.util.ArrayList;
import java.util.List;

public class CartManager {

	/**
	 * Error code that commonCartReloadFailed treats as an empty cart rather than a failure; it is
	 * public and not final, so other code can reassign it.
	 */
	public static int CODE_EMPTY_CARD = 11008;

	protected static int CODE_CART_CAPTCHA = 11030;

	public static final String PASS_RED_PACKAGE_BIND = APIConfig.URL_PREFIX + "pass_red_package/activate/v1";

	public static final String PASS_RED_PACKAGE_DESC = APIConfig.URL_PREFIX + "pass_red_package/desc/v1";

	/**
	 * Starts true, so a new manager reports an empty cart until a reload delivers a non-null
	 * result.
	 */
	protected boolean mIsCardEmpty = true;

	/**
	 * Null both before the first load and after an empty-cart reply or clearCart.
	 */
	protected CartInfo mCartInfo;

	// ExtendCartTime usage
	// expired time from server,ms
	protected long mRemainingTime;
	// the time when mRemainingTime updated
	protected long mRemainingTimeUpdateTimeMillis;
	// default value = 20min
	protected long mDefaultExpireTime = 1200 * 1000;

	/**
	 * Refreshed from getCartIdInner on each reload, so it is null whenever the cart is empty or
	 * the first supplier carries no id.
	 */
	protected String mCartId;

	/**
	 * 购物车商品浏览历史
	 */
	protected List<SizeInfo> mHistorySizeInfoList = new ArrayList<SizeInfo>(10);

	/**
	 * set default extend expire sec
	 * 
	 * @param sec
	 */
	public void setDefaultExpireTime(long sec) {
		// Non-positive values are ignored and the previous default is kept; sec=600 stores 600000
		// ms.
		if (sec > 0) {
			mDefaultExpireTime = 1000 * sec;
		}
	}

	public boolean isCartEmpty() {
		return mIsCardEmpty;
	}

	public String getCartId() {
		return mCartId;
	}

	protected String getCartIdInner() {
		// The id comes from the first supplier only; a null or empty list, a null first entry,
		// null info or an empty id all give null.
		List<SupplierInfo> suppliers = getSuppliers();
		if (suppliers == null || suppliers.isEmpty())
			return null;
		SupplierInfo first = suppliers.get(0);
		if (first == null || first.getInfo() == null
				|| TextUtils.isEmpty(first.getInfo().id))
			return null;
		return first.getInfo().id;
	}

	public CartDetail getCartDetail() {
		return mCartInfo == null ? null : mCartInfo.cartInfo;
	}

	public List<SupplierInfo> getSuppliers() {
		return mCartInfo == null ? null : mCartInfo.supplierList;
	}

	public long getRemainingTime() {
		// Example: the server reported 1200000 ms at elapsedRealtime 50000; at 110000, 60000 ms
		// have passed, so 1140000 is returned. Once the time runs out the result is clamped to 0,
		// and after clearCart both fields are 0, so it is always 0.
		long remaining = mRemainingTime
				- (SystemClock.elapsedRealtime() - mRemainingTimeUpdateTimeMillis);
		return Math.max(0, remaining);
	}

	protected long getRemainingTimeInner() {
		CartDetail detail = getCartDetail();
		// The server's remainingTime is in seconds and is scaled to ms, e.g. "90" gives 90000;
		// with no cart detail the countdown is 0.
		return detail != null ? NumberUtils.getLong(detail.remainingTime) * 1000
				: 0;
	}

	public long getRemainingTimeUpdateTimeMillis() {
		return mRemainingTimeUpdateTimeMillis;
	}

	/**
	 * request the cart products
	 * 
	 * @param param
	 * @param callback
	 */

	public void requestCartProducts(final GetCartParam param,
			final VipAPICallback callback) {
		// This wrapper is built on the caller's network handler, so callback must be non-null
		// here; the other wrappers use the no-argument constructor.
		AQueryCallbackUtil.get(APIConfig.CART_GET_PRODUCTS,
				param, GetCartResult.class, new VipAPICallback(callback
						.getNetworkHandler()) {

					@Override
					public void onSuccess(Object result) {
						onRequestCartProductSuccess(param, callback, result);
					}

					@Override
					public void onFailed(VipAPIStatus data) {

						onRequestCartProductFailed(param, callback, data);
					}
				});
	}

	protected void onRequestCartProductSuccess(GetCartParam param,
			final VipAPICallback callback, Object result) {
		commonCartReloadSuccess(callback, result);
	}

	protected void onRequestCartProductFailed(GetCartParam param,
			final VipAPICallback callback, VipAPIStatus data) {
		commonCartReloadFailed(callback, data);
	}

	protected void commonCartReloadSuccess(final VipAPICallback callback,
			Object result) {
		// update data
		mCartInfo = (CartInfo) result;
		// Any non-null CartInfo counts as a non-empty cart, even one whose supplier list is empty.
		mIsCardEmpty = false;
		if (mCartInfo == null) {
			mIsCardEmpty = true;
		}

		// Must follow the mCartInfo assignment, because getCartIdInner and getRemainingTimeInner
		// both read it.
		mCartId = getCartIdInner();

		updateRemainingTimeOnCartChanged();

		// State is updated before the caller is told, so the getters already return the new cart
		// inside onSuccess.
		callback.onSuccess(result);
	}

	protected void commonCartReloadFailed(final VipAPICallback callback,
			VipAPIStatus data) {
		// The empty-cart code is turned into a success with a null result. State is cleared first,
		// and because the cart detail is then null the countdown resets to 0.
		if (data.getCode() == CODE_EMPTY_CARD) {
			mCartInfo = null;
			mIsCardEmpty = true;
			mCartId = null;

			updateRemainingTimeOnCartChanged();
			callback.onSuccess(mCartInfo);
		} else {
			callback.onFailed(data);
		}
	}

	/**
	 * Sets the amount and its timestamp together; getRemainingTime is only right when both come
	 * from the same moment.
	 */
	protected void updateRemainingTimeOnCartChanged() {
		// update RemainingTime
		mRemainingTime = getRemainingTimeInner();
		updateRemainingTimeUpdateTime();
	}

	protected void updateRemainingTimeUpdateTime() {
		mRemainingTimeUpdateTimeMillis = SystemClock.elapsedRealtime();
	}

	/**
	 * add a product to cart
	 * 
	 * @param param
	 * @param callback
	 */

	public void addToCart(final AddToCartParam param, final VipAPICallback callback) {

		AQueryCallbackUtil.post(APIConfig.CART_ADD_PRODUCT,
				param, AddToCartResult.class, new VipAPICallback() {

					@Override
					public void onSuccess(Object result) {

						onAddToCartSuccess(param, callback, result);
					}

					@Override
					public void onFailed(VipAPIStatus data) {

						onAddToCartFailed(param, callback, data);
					}

				});
	}

	/**
	 * The add reply itself is dropped; the cart is reloaded with the user, warehouse, channel and
	 * coupon fields copied from the add request.
	 */
	protected void onAddToCartSuccess(AddToCartParam param,
			final VipAPICallback callback, Object result) {
		// not update ui,just reload the cart info
		GetCartParam getCartParam = new GetCartParam();
		getCartParam.userSecret = param.userSecret;
		getCartParam.userToken = param.userToken;
		getCartParam.warehouse = param.warehouse;
		getCartParam.vipChannel = param.vipChannel;
		getCartParam.source = param.source;
		getCartParam.couponType = param.couponType;
		getCartParam.favourableId = param.favourableId;
		getCartParam.brandCoupon = param.brandCoupon;
		// A failed reload is still reported as success, carrying the previous mCartInfo (possibly
		// null), so a successful add never reaches the caller as a failure.
		requestCartProducts(getCartParam, new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {

				callback.onSuccess(result);
			}

			@Override
			public void onFailed(VipAPIStatus data) {

				callback.onSuccess(mCartInfo);
			}

		});
	}

	protected void onAddToCartFailed(AddToCartParam param,
			final VipAPICallback callback, VipAPIStatus data) {
		callback.onFailed(data);
	}

	/**
	 * request captcha
	 * 
	 * @param param
	 * @param callback
	 */
	public void requestCaptcha(final GetAddToCartCaptchaParam param,
			final VipAPICallback callback) {
		// Passes the caller's callback straight through; no cached state changes.
		AQueryCallbackUtil.get(APIConfig.CART_ADD_CAPTCHA,
				param, GetAddToCartCaptchaResult.class, callback);
	}

	/**
	 * update number of specific product
	 */

	public void updateProductNumber(final ModifyCartParam param,
			final VipAPICallback callback) {
		// The update reply goes through commonCartReloadSuccess, which casts the delivered object
		// to CartInfo, so it is handled like a full cart reload.
		AQueryCallbackUtil.post(APIConfig.CART_UPDATE_PRODUCT,
				param, ModifyCartResult.class, new VipAPICallback() {

					@Override
					public void onSuccess(Object result) {

						onUpdateProductNumberSuccess(param, callback, result);
					}

					@Override
					public void onFailed(VipAPIStatus data) {

						onUpdateProductNumberFailed(param, callback, data);
					}
				});
	}

	protected void onUpdateProductNumberSuccess(ModifyCartParam param,
			final VipAPICallback callback, Object result) {
		commonCartReloadSuccess(callback, result);
	}

	protected void onUpdateProductNumberFailed(ModifyCartParam param,
			final VipAPICallback callback, VipAPIStatus data) {

		commonCartReloadFailed(callback, data);
	}

	/**
	 * 删除商品 delete a product
	 * 
	 * @param param
	 * @param callback
	 */

	public void deleteProduct(final DeleteProductParam param,
			final VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.CART_DELETE_PRODUCT,
				param, DeleteProductResult.class, new VipAPICallback() {

					@Override
					public void onSuccess(Object result) {

						onDeleteProductSuccess(param, callback, result);
					}

					@Override
					public void onFailed(VipAPIStatus data) {

						onDeleteProductFailed(param, callback, data);
					}
				});
	}

	protected void onDeleteProductSuccess(DeleteProductParam param,
			final VipAPICallback callback, Object result) {

		commonCartReloadSuccess(callback, result);
	}

	protected void onDeleteProductFailed(DeleteProductParam param,
			final VipAPICallback callback, VipAPIStatus data) {
		commonCartReloadFailed(callback, data);
	}

	/**
	 * extend the cart expire time
	 * 
	 * @param param
	 * @param callback
	 */
	public void extendCartTime(final ExtendCartTimeParam param,
			final VipAPICallback callback) {

		// check expireTime
		if (param.extendTime != null
				&& NumberUtils.getLong(param.extendTime) <= 0) {
			// Only a non-null value that parses to 0 or less is replaced; a null extendTime is
			// sent unchanged. The substituted value is in milliseconds, e.g. 1200000 for the
			// 20-minute default.
			param.extendTime = String.valueOf(mDefaultExpireTime);
		}

		AQueryCallbackUtil.get(APIConfig.CART_EXTENDCARTTIME,
				param, ExtendCartTimeResult.class, new VipAPICallback() {

					@Override
					public void onSuccess(Object result) {

						onExtendCartTimeSuccess(param, callback, result);
					}

					@Override
					public void onFailed(VipAPIStatus data) {

						onExtendCartTimeFailed(param, callback, data);
					}

				});
	}

	protected void onExtendCartTimeSuccess(ExtendCartTimeParam param,
			final VipAPICallback callback, Object result) {
		// The countdown is reset locally to mDefaultExpireTime instead of being read from the
		// reply, and is timed from now.
		mRemainingTime = mDefaultExpireTime;
		updateRemainingTimeUpdateTime();
		callback.onSuccess(result);
	}

	protected void onExtendCartTimeFailed(ExtendCartTimeParam param,
			final VipAPICallback callback, VipAPIStatus data) {
		callback.onFailed(data);
	}

	public List<SizeInfo> getHistorySizeInfoList() {
		return mHistorySizeInfoList;
	}

	/**
	 * 获取最近加购历史
	 */
	public void getCartHistory(final GetCartHistoryParam param,
			final VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_CART_HISTORY, param,
				GetCartHistoryResult.class, new VipAPICallback() {

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);

						onGetCartHistorySuccess(param, callback, result);
					}

					@Override
					public void onFailed(VipAPIStatus data) {
						super.onFailed(data);

						onGetCartHistoryFailed(param, callback, data);
					}

				});
	}

	protected void onGetCartHistorySuccess(GetCartHistoryParam param,
			final VipAPICallback callback, Object result) {
		// The list is cleared before the cast, so a null result leaves it empty. The same list
		// object is reused, so references obtained from getHistorySizeInfoList see the new
		// contents.
		mHistorySizeInfoList.clear();
		@SuppressWarnings("unchecked")
		final List<SizeInfo> sizeInfoList = (List<SizeInfo>) result;
		if (sizeInfoList != null) {
			mHistorySizeInfoList.addAll(sizeInfoList);
		}

		// The caller receives the shared history list itself, not the raw result.
		callback.onSuccess(mHistorySizeInfoList);

	}

	protected void onGetCartHistoryFailed(GetCartHistoryParam param,
			final VipAPICallback callback, VipAPIStatus data) {
		callback.onFailed(data);
	}

	/**
	 * 删除购物车历史商品
	 * 
	 * @param param
	 * @param callback
	 */
	public void deleteCartHistory(final PostDelCartHistoryParam param,
			final VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_DELETE_CART_HISTORY,
				param, GetCartHistoryResult.class, new VipAPICallback() {

					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);

						onDeleteCartHistorySuccess(param, callback, result);
					}

					@Override
					public void onFailed(VipAPIStatus data) {
						super.onFailed(data);

						onDeleteCartHistoryFailed(param, callback, data);
					}

				});
	}

	protected void onDeleteCartHistorySuccess(PostDelCartHistoryParam param,
			final VipAPICallback callback, Object result) {
		// Removes only the first entry whose productInfo.sizeId matches param.sizeId; the break
		// right after the removal keeps the index shift from mattering.
		for (int i = 0; i < mHistorySizeInfoList.size(); i++) {
			SizeInfo info = mHistorySizeInfoList.get(i);
			if (info == null || info.productInfo == null
					|| !ObjectUtils.equals(info.productInfo.sizeId, param.sizeId))
				continue;
			mHistorySizeInfoList.remove(i);
			break;
		}
		callback.onSuccess(result);
	}

	protected void onDeleteCartHistoryFailed(PostDelCartHistoryParam param,
			final VipAPICallback callback, VipAPIStatus data) {
		callback.onFailed(data);
	}

	/**
	 * Resets local state only and sends no request; the history list is left untouched.
	 */
	public void clearCart() {
		mCartInfo = null;

		mCartId = null;
		mIsCardEmpty = true;

		mRemainingTime = 0;
		mRemainingTimeUpdateTimeMillis = 0;
	}

	/**
	 * 密码红包绑定
	 * 
	 * @param context
	 * @param passCode
	 * @param callback
	 */
	public void newPwdRedPackage(final Context context, String passCode, final VipAPICallback callback) {
		NewPwdPackageParam param = new NewPwdPackageParam();
		// Token and secret come from the current session user at call time, and the warehouse
		// comes from CartSupport for the given context.
		param.userToken = Session.getUserEntity().userToken;
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.passCode = passCode;
		param.warehouse = CartSupport.getWarehouse(context);
		AQueryCallbackUtil.post(PASS_RED_PACKAGE_BIND, param, NewPwdRedPackageResult.class, callback);
	}

	/**
	 * 获取描述信息
	 * 
	 * @param callback
	 */
	public void rwdRedPackageDesc(final VipAPICallback callback) {
		BaseParam param = new BaseParam();
		// An empty BaseParam is sent; the description call needs no user fields here.
		AQueryCallbackUtil.get(PASS_RED_PACKAGE_DESC, param, StringResult.class, callback);
	}
}
