/*
 * Drives cart operations for the UI. Each request method builds a param object from the session
 * tokens, the selected discount info, the pass code and the CartSupport settings, then hands it to
 * the shared CartManager. Results come back through protected onXxxSuccess/onXxxFailed hooks that
 * subclasses can override. When a request changes the cart's contents, it restarts an expiry
 * schedule on the application Handler and broadcasts CART_TIMER_REFRESH and then CART_REFRESH. The
 * schedule posts a reminder mNotificationTime before expiry and CART_TIMER_FINISH at expiry. The
 * receiver registered in the constructor reacts to that finish, and to order creation, logout and
 * discount changes, by clearing the cart, refetching it, or clearing the pass code.
 */
package com.synerel.sdk.cart.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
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
import com.synerel.sdk.cart.model.request.PostDelCartHistoryParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.VipPMSActionConstants;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;

import java.util.List;

public class CartController {
	/**
	 * Added to cart requests only when non-empty. clearCart and logout set it to null.
	 */
	private String mPassCode;

	/**
	 * 是否可用的PassCode
	 */
	private boolean mIsPassCodeValiable;

	/**
	 * 5 minutes, or 300000 ms. startTickTimer posts the reminder this long before the cart
	 * expires.
	 */
	protected long mNotificationTime = 1000 * 60 * 5;

	public CartController() {
		// Registered at construction, so every instance hears timer finish, order creation,
		// logout and discount selection changes.
		LocalBroadcasts.registerLocalReceiver(this.mBroadcastReceiver,
				CartActionConstants.CART_TIMER_FINISH,
				OrderActionConstants.ORDER_CREATE_ACTION,
				SessionActionConstants.SESSION_LOGOUT,
				VipPMSActionConstants.PMS_USE_STATE_CHANGED);
	}

	/**
	 * Looked up from CartCreator on every call, so all methods work on whatever manager
	 * CartCreator returns at that moment.
	 */
	private CartManager getCartManager() {
		return CartCreator.getCartManager();
	}

	/**
	 * 设置即将失效提醒的时间
	 * 
	 * @param notificationTime
	 */
	public void setNotificationTime(long notificationTime) {
		// A value of zero or less is ignored and the previous value is kept. A new value only
		// takes effect the next time startTickTimer runs.
		if (notificationTime > 0) {
			this.mNotificationTime = notificationTime;
		}
	}

	/**
	 * 进入购物车
	 * 
	 * @param context
	 */
	public void enterCart(final Context context) {
		Session.startNormalLogin(context, new SessionCallback() {
			@Override
			public void callback(UserEntity userInfo) {
				// The cart flow opens only if the login callback finds the session logged in, so a
				// failed or abandoned login opens nothing.
				if (Session.isLogin()) {
					CartCreator.getCartFlow().enterCart(context);
				}
			}
		});
	}

	/**
	 * 购物车是否为空
	 */
	public boolean isCartEmpty() {
		return getCartManager().isCartEmpty();
	}

	/**
	 * 获取购物车商品集合
	 */
	public CartDetail getCartDetail() {
		return getCartManager().getCartDetail();
	}

	/**
	 * 获取购物车ID
	 */
	public String getCartId() {
		return getCartManager().getCartId();
	}

	/**
	 * 获取分仓列表
	 */
	public List<SupplierInfo> getSuppliers() {
		return getCartManager().getSuppliers();
	}

	/**
	 * 获取当前剩余时间
	 */
	public long getRemainingTime() {
		return getCartManager().getRemainingTime();
	}

	/**
	 * 请求购物车商品
	 */
	public void requestCartProducts(final Context context, final VipAPICallback callback) {

		final GetCartParam param = new GetCartParam();
		// A null selection means the request carries no discount fields. The same selection, pass
		// code and CartSupport values are copied into the add, update and delete requests too.
		SelectPMSInfo vipPms = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
		if (vipPms != null) {
			param.couponType = vipPms.couponType;
			param.favourableId = vipPms.favourableId;
			param.brandCoupon = vipPms.brandCoupon;
		}

		if (!StringUtils.isEmpty(this.getPassCode())) {
			param.passCode = this.getPassCode();
		}
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.warehouse = CartSupport.getWarehouse(context);
		param.vipChannel = CartSupport.getVipChannel();
		param.source = CartSupport.getSource();
		// Unlike the other requests, this wrapper is built with the caller's network handler.
		getCartManager().requestCartProducts(param, new VipAPICallback(callback.getNetworkHandler()) {

			@Override
			public void onSuccess(Object data) {
				onRequestCartProductSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onRequestCartProductFailed(context, param, callback, status);
			}
		});
	}

	protected void onRequestCartProductSuccess(Context context, GetCartParam param,
			VipAPICallback callback, Object data) {
		// The order is: CART_TIMER_REFRESH and the timer restart, then the caller's onSuccess,
		// then CART_REFRESH. The same order holds in the add, update and delete success hooks.
		this.updateRemainingTimeOnCartChanged();

		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
	}

	protected void onRequestCartProductFailed(Context context, GetCartParam param,
			VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	/**
	 * 添加购物车
	 * 
	 * @param sizeId
	 *            尺码ID
	 * @param sizeNum
	 *            尺码数量
	 * 
	 * @param callback
	 *            回调
	 */
	public void addToCart(Context context, String sizeId, String sizeNum, final VipAPICallback callback) {
		// Passes null for both captcha and uuid, so the first attempt never carries a captcha.
		addToCart(context, sizeId, sizeNum, null, null, callback);
	}

	/**
	 * 添加购物车
	 * 
	 * @param sizeId
	 *            尺码ID
	 * @param sizeNum
	 *            尺码数量
	 * @param captcha
	 *            验证码
	 * @param uuid
	 *            验证码标识
	 * @param callback
	 */
	public void addToCart(final Context context, String sizeId, String sizeNum, String captcha, String uuid,
			final VipAPICallback callback) {

		final AddToCartParam param = new AddToCartParam();
		SelectPMSInfo vipPms = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
		if (vipPms != null) {
			param.couponType = vipPms.couponType;
			param.favourableId = vipPms.favourableId;
			param.brandCoupon = vipPms.brandCoupon;
		}
		if (!StringUtils.isEmpty(this.getPassCode())) {
			param.passCode = this.getPassCode();
		}
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.warehouse = CartSupport.getWarehouse(context);
		param.vipChannel = CartSupport.getVipChannel();

		param.sizeId = sizeId;
		param.sizeNum = sizeNum;
		param.captcha = captcha;
		param.uuid = uuid;
		// Only the add request carries the device id.
		param.marsCid = AndroidUtils.getDeviceId();
		param.source = CartSupport.getSource();
		getCartManager().addToCart(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onAddToCardSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onAddToCardFailed(context, param, callback, status);
			}
		});
	}

	protected void onAddToCardSuccess(Context context, AddToCartParam param,
			VipAPICallback callback, Object data) {
		this.updateRemainingTimeOnCartChanged();

		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
	}

	protected void onAddToCardFailed(final Context context, final AddToCartParam param,
			final VipAPICallback callback, final VipAPIStatus outerStatus) {
		// The failure is passed on only when the captcha path was not taken. Otherwise the confirm
		// flow's callback reports the outcome instead.
		if (this.checkAddToCartCaptchaIfNeeded(context, param, callback, outerStatus) == false) {
			callback.onFailed(outerStatus);
		}
	}

	protected boolean checkAddToCartCaptchaIfNeeded(final Context context, final AddToCartParam param,
			final VipAPICallback callback, final VipAPIStatus outerStatus) {
		boolean handled = false;
		// All three must hold: the captcha feature is on, this request carried no captcha, and the
		// server answered with CODE_CART_CAPTCHA. A request that already carried a captcha and
		// fails again goes straight back to the caller.
		if (CartConfig.useAddToCartCaptcha && param.hasCaptcha() == false
				&& outerStatus.getCode() == CartManager.CODE_CART_CAPTCHA) {
			// Only sizeId and sizeNum are passed as extras. The discount, pass code and session
			// fields of the param are not.
			CartCreator.getCartFlow().confirmAddToCart(context,
					new Intent().putExtra("sizeId", param.sizeId).putExtra("sizeNum", param.sizeNum),
					new ConfirmAddToCardCallback() {

						@Override
						public void onAddToCartSuccess(Object data) {
							// In this path the caller's onSuccess is called directly, with no
							// timer restart and no CART_REFRESH from this class.
							callback.onSuccess(data);
						}

						@Override
						public void onCanceled(VipAPIStatus status) {
							// A cancel with no status reports the original add-to-cart failure; a
							// cancel with a status reports that status.
							if (status == null) {
								callback.onFailed(outerStatus);
							} else {
								callback.onFailed(status);
							}
						}
					});
			handled = true;
		}
		return handled;
	}

	/**
	 * 请求验证码
	 * 
	 * @param context
	 * @param callback
	 */
	public void requestCaptcha(final Context context, final VipAPICallback callback) {
		// Sends only the session tokens, with no discount, pass code or warehouse.
		final GetAddToCartCaptchaParam param = new GetAddToCartCaptchaParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		getCartManager().requestCaptcha(param, callback);
	}

	/**
	 * 更新商品数量
	 * 
	 * @param context
	 * @param sizeId
	 * @param sizeNum
	 * @param callback
	 */
	public void updateProductNumber(final Context context, String sizeId, String sizeNum,
			final VipAPICallback callback) {

		final ModifyCartParam param = new ModifyCartParam();
		SelectPMSInfo vipPms = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
		if (vipPms != null) {
			param.couponType = vipPms.couponType;
			param.favourableId = vipPms.favourableId;
			param.brandCoupon = vipPms.brandCoupon;
		}
		if (!StringUtils.isEmpty(this.getPassCode())) {
			param.passCode = this.getPassCode();
		}
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.warehouse = CartSupport.getWarehouse(context);
		param.vipChannel = CartSupport.getVipChannel();
		param.sizeNum = sizeNum;
		param.sizeId = sizeId;
		param.source = CartSupport.getSource();
		getCartManager().updateProductNumber(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onUpdateProductNumberSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onUpdateProductNumberFailed(context, param, callback, status);
			}
		});

	}

	protected void onUpdateProductNumberSuccess(Context context, ModifyCartParam param,
			VipAPICallback callback, Object data) {
		// Quantity changes restart the expiry schedule just as adds and deletes do.
		this.updateRemainingTimeOnCartChanged();

		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
	}

	protected void onUpdateProductNumberFailed(Context context, ModifyCartParam param,
			VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	/**
	 * 删除购物车商品
	 * 
	 * @param context
	 * 
	 * @param sizeId
	 *            尺码ID
	 * @param callback
	 */
	public void deleteProduct(final Context context, String sizeId, final VipAPICallback callback) {
		final DeleteProductParam param = new DeleteProductParam();
		SelectPMSInfo vipPms = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
		if (vipPms != null) {
			param.couponType = vipPms.couponType;
			param.favourableId = vipPms.favourableId;
			param.brandCoupon = vipPms.brandCoupon;
		}
		if (!StringUtils.isEmpty(this.getPassCode())) {
			param.passCode = this.getPassCode();
		}
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.sizeId = sizeId;
		param.warehouse = CartSupport.getWarehouse(context);
		param.vipChannel = CartSupport.getVipChannel();
		param.source = CartSupport.getSource();
		getCartManager().deleteProduct(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onDeleteProductSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onDeleteProductFailed(context, param, callback, status);
			}
		});

	}

	protected void onDeleteProductSuccess(Context context, DeleteProductParam param,
			VipAPICallback callback, Object data) {
		this.updateRemainingTimeOnCartChanged();

		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
	}

	protected void onDeleteProductFailed(Context context, DeleteProductParam param,
			VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	/**
	 * Broadcasts before rescheduling, and is shared by every success hook that changes the cart's
	 * contents.
	 */
	protected void updateRemainingTimeOnCartChanged() {
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
		this.startTickTimer();
	}

	/**
	 * 延长购物车时间
	 * 
	 * @param context
	 * @param callback
	 *            回调
	 * 
	 */
	public void extendCartTime(Context context, final VipAPICallback callback) {
		// Carries no discount, pass code or vipChannel, unlike the content-changing requests.
		final ExtendCartTimeParam param = new ExtendCartTimeParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.warehouse = CartSupport.getWarehouse(context);
		param.source = CartSupport.getSource();
		getCartManager().extendCartTime(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onExtendCartTimeSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onExtendCartTimeFailed(context, param, callback, status);
			}
		});
	}

	protected void onExtendCartTimeSuccess(Context context, ExtendCartTimeParam param,
			VipAPICallback callback, Object data) {
		// Unlike the content-changing hooks, the caller hears of success before the timer
		// broadcast and restart, and no CART_REFRESH is sent.
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
		this.startTickTimer();
	}

	protected void onExtendCartTimeFailed(Context context, ExtendCartTimeParam param,
			VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	/**
	 * 获取历史已删除商品列表
	 */
	public List<SizeInfo> getHistorySizeInfoList() {
		return getCartManager().getHistorySizeInfoList();
	}

	/**
	 * 获取历史已删除商品列表
	 * 
	 * @param context
	 * @param callback
	 */
	public void getCartHistory(final Context context, final VipAPICallback callback) {
		final GetCartHistoryParam param = new GetCartHistoryParam();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.userToken = Session.getUserEntity().getUserToken();
		param.warehouse = CartSupport.getWarehouse(context);
		getCartManager().getCartHistory(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				// Only the two history wrappers also call the base VipAPICallback methods before
				// the hook.
				super.onSuccess(data);
				onGetCartHistorySuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				onGetCartHistoryFailed(context, param, callback, status);
			}
		});
	}

	protected void onGetCartHistorySuccess(Context context, GetCartHistoryParam param,
			VipAPICallback callback, Object data) {
		callback.onSuccess(data);
		// Sends HISTORY_REFRESH instead of CART_REFRESH, and does not touch the expiry schedule.
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.HISTORY_REFRESH);
	}

	protected void onGetCartHistoryFailed(Context context, GetCartHistoryParam param,
			VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	/**
	 * 从历史已删除列表中删除商品
	 * 
	 * @param context
	 * @param sizeId
	 * @param callback
	 */
	public void deleteCartHistory(final Context context, String sizeId, final VipAPICallback callback) {
		final PostDelCartHistoryParam param = new PostDelCartHistoryParam();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.userToken = Session.getUserEntity().getUserToken();
		param.warehouse = CartSupport.getWarehouse(context);
		param.sizeId = sizeId;
		getCartManager().deleteCartHistory(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				onDeleteCartHistorySuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				onDeleteCartHistoryFailed(context, param, callback, status);
			}
		});
	}

	protected void onDeleteCartHistorySuccess(Context context, PostDelCartHistoryParam param,
			VipAPICallback callback, Object data) {
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.HISTORY_REFRESH);
	}

	protected void onDeleteCartHistoryFailed(Context context, PostDelCartHistoryParam param,
			VipAPICallback callback, VipAPIStatus status) {
		callback.onFailed(status);
	}

	/**
	 * Cancels the old schedule first, so a restart never leaves two of them. For example, with
	 * 720000 ms left and the default 300000 ms, the reminder is posted after 420000 ms and the
	 * finish after 720000 ms. With 180000 ms left, only the finish is posted. An empty cart, or a
	 * remaining time of zero or less, leaves nothing scheduled.
	 */
	protected void startTickTimer() {
		this.stopCountDownTimer();
		if (this.isCartEmpty() == false) {
			long remainingTime = this.getRemainingTime();
			if (remainingTime > 0) {
				Handler handler = BaseApplication.getHandler();
				if (remainingTime > this.mNotificationTime) {
					handler.postDelayed(this.mLastFiveMinuteNTF, remainingTime - this.mNotificationTime);
				}
				handler.postDelayed(this.mFinishNTF, remainingTime);
			}
		}
	}

	protected void stopCountDownTimer() {
		// Removes pending posts of these two Runnable instances by identity, and does nothing when
		// none are pending.
		Handler handler = BaseApplication.getHandler();
		handler.removeCallbacks(this.mLastFiveMinuteNTF);
		handler.removeCallbacks(this.mFinishNTF);
	}

	/**
	 * 清空购物车
	 */
	public void clearCart() {
		// The schedule is stopped before the manager clears, so a pending finish broadcast cannot
		// fire for a cart that is already gone. Both broadcasts go out so that list views and
		// timer views both redraw.
		this.stopCountDownTimer();
		getCartManager().clearCart();
		this.clearPassCode();

		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
	}

	/**
	 * 添加购物车完成后刷新
	 */
	public void addCartFinishRefresh() {
		// Does the same as a content-changing success hook, but with no caller callback.
		this.updateRemainingTimeOnCartChanged();
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
	}

	/**
	 * Kept as fields so that stopCountDownTimer can remove exactly these posts.
	 */
	protected Runnable mLastFiveMinuteNTF = new Runnable() {

		@Override
		public void run() {
			LocalBroadcasts.sendLocalBroadcast(CartActionConstants.TIME_TO_NOTIFICATION);
		}
	};

	protected Runnable mFinishNTF = new Runnable() {

		@Override
		public void run() {
			LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_FINISH);
		}
	};

	protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (VipPMSActionConstants.PMS_USE_STATE_CHANGED.equals(intent.getAction())) {
				// The discount changed, so the cart is refetched with prices for it.
				// DummyVipAPICallback means no caller hears of it, but the success hook still
				// restarts the timer and broadcasts.
				requestCartProducts(context, DummyVipAPICallback.INSTANCE);
			} else if (CartActionConstants.CART_TIMER_FINISH.equals(intent.getAction())) {
				// On expiry the local cart is cleared and then refetched. If the server still
				// reports items and time left, the refetch's success hook schedules the timer
				// again.
				clearCart();
				requestCartProducts(context, DummyVipAPICallback.INSTANCE);
			} else if (OrderActionConstants.ORDER_CREATE_ACTION.equals(intent.getAction())) {
				// Order creation only clears the local cart and does not refetch.
				clearCart();
			} else if (SessionActionConstants.SESSION_LOGOUT.equals(intent.getAction())) {
				// Logout clears only the pass code; the cart and its schedule are left as they
				// are.
				clearPassCode();
			} else {
				clearCart();
			}
		}
	};

	public void newPwdRedPackage(Context context, String passCode, VipAPICallback callback) {
		getCartManager().newPwdRedPackage(context, passCode, callback);
	}

	public void rwdRedPackageDesc(VipAPICallback callback) {
		getCartManager().rwdRedPackageDesc(callback);
	}

	public String getPassCode() {
		return mPassCode;
	}

	public String getCheckoutPassCode() {
		// Returns the code only while the flag from the two-argument setPassCode is true. The
		// one-argument setPassCode and clearPassCode leave that flag as it was.
		if (mIsPassCodeValiable) {
			return mPassCode;
		} else {
			return null;
		}
	}

	public void setPassCode(String code) {
		mPassCode = code;
	}

	public void setPassCode(String code, boolean isPassCodeValiable) {
		mPassCode = code;
		mIsPassCodeValiable = isPassCodeValiable;
	}

	public void clearPassCode() {
		mPassCode = null;
	}
}
