/*
 * Extends the SDK's all-orders list fragment in three ways: an ad banner header above the list, an
 * old-order-history entry, and an error view with retry. initData builds the ad header, lets the
 * parent set up, then registers one receiver for both the refresh-success and refresh-fail
 * broadcasts; onDestroy unregisters it. The banner is visible only when an ad has arrived and the
 * adapter has rows, so checkADShow runs both when ad data lands and whenever isDataEmpty is
 * queried. The history entry appears only when the server returns a usable old user id.
 */
package com.britenix.lafaso.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.velrara.sdk.uilib.support.helper.VaryViewHelper;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AdZoneConfig;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.order.config.PelneRiaOrderActionConstants;
import com.britenix.lafaso.order.creator.PelneRiaOrderHistoryCreator;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

import java.util.ArrayList;

/**
 * 所有订单
 */
public class PelneRiaOrderAllFragment extends OrderAllFragment implements OnClickListener {
	/**
	 * Banner image inside the inflated ad header; set in initAD, then shown or hidden by the ad
	 * callbacks and checkADShow.
	 */
	ImageView mAdImg;

	protected LinearLayout orderHistoryEntryLayout;

	/**
	 * Ads from the last successful request; only the first entry is drawn and opened on tap, and a
	 * non-empty list is one condition for showing the banner.
	 */
	protected ArrayList<AdvertisementItem> mNetAdList = new ArrayList<AdvertisementItem>();

	/**
	 * Lets the order list be swapped for an error view; null until initData creates it, which is
	 * why refreshSuccess and refreshFail test it.
	 */
	protected VaryViewHelper mVaryViewHelper;

	/**
	 * One receiver handles both refresh actions; registered in initData and unregistered in
	 * onDestroy.
	 */
	protected PelneRiaOrderRefreshReceiver mPelneRiaOrderRefreshReceiver;

	@Override
	protected void initData(View convertView, Bundle savedInstanceState) {
		// The ad header is added to order_base_lv before the parent's setup runs; on older Android
		// versions a ListView accepts header views only before its adapter is set.
		initAD();
		super.initData(convertView, savedInstanceState);
		// With orders already held, the progress indicator is dismissed now instead of waiting for
		// a refresh broadcast.
		if (!orderController.getAllOrders().isEmpty()) {
			CartSupport.hideProgress(getActivity());
		}
		no_order_rl.setVisibility(View.GONE);
		mVaryViewHelper = new VaryViewHelper(order_base_lv);
		mPelneRiaOrderRefreshReceiver = new PelneRiaOrderRefreshReceiver();
		LocalBroadcasts.registerLocalReceiver(mPelneRiaOrderRefreshReceiver, PelneRiaOrderActionConstants.ORDERS_REFRESH_FAIL_ACTION);
        // Both actions go to the same receiver; onReceive tells them apart by action string.
        LocalBroadcasts.registerLocalReceiver(mPelneRiaOrderRefreshReceiver, OrderActionConstants.ORDERS_REFRESH_ACTION);
	}

	@Override
	protected boolean isDataEmpty() {
		// Rechecks banner visibility each time emptiness is queried, so the banner follows the
		// list's row count.
		checkADShow();
		return super.isDataEmpty();
	}
	
	/**
	 * Inflates the ad header, requests the first ad for zone 307 and always attaches the header to
	 * the list. Null data, a failure or a thrown error hides the image.
	 */
	private void initAD() {
		View grid = fragmentActivity.getLayoutInflater().inflate(
				R.layout.activity_order_ad_view, null);
		GetAdvertiseParam param = new GetAdvertiseParam();
		param.setAppName("pelneria_android");
		param.setWarehouse(AppConfig.WAREHOUSE_KEY);
		param.setResolution(AndroidUtils.getDisplayWidth() + "x"
				+ AndroidUtils.getDisplayHeight());
		param.setZoneId("307");
		param.setVersion("4.6.0");
		
		mAdImg = (ImageView) grid.findViewById(R.id.advert_view);
		// A Throwable thrown while starting the request only hides the banner; the header is still
		// added to the list below.
		try {
			AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(
					fragmentActivity, param, new VipAPICallback() {
						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(Object data) {
							super.onSuccess(data);
							// Casting null succeeds, so a null result passes this line and reaches
							// the else branch that hides the image.
							ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>) data;
							if (data != null) {
								mNetAdList.clear();
								mNetAdList.addAll(list);
								reflashADView();
							} else {
								mAdImg.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFailed(VipAPIStatus status) {
							super.onFailed(status);
							mAdImg.setVisibility(View.GONE);
						}

					});
		} catch (Throwable e) {
			mAdImg.setVisibility(View.GONE);
		}
		order_base_lv.addHeaderView(grid);
	}

	/**
	 * Sizes the banner to the screen width times 190/750 and loads the first ad's image; it does
	 * nothing when no ad is held. For example a 1080-pixel-wide screen gives 1080*190 = 205200,
	 * and 205200/750 = 273 after integer division.
	 */
	final void reflashADView() {
		if (mNetAdList.size() > 0) {
			// The cast requires the image's parent in the header layout to be a LinearLayout.
			LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) mAdImg
					.getLayoutParams();
			int h = AndroidUtils.getDisplayWidth() * 190 / 750;
			flp.height = h;
			mAdImg.setLayoutParams(flp);
			String filename = StringUtils.getAdvertiseUrl(
					mNetAdList.get(0).filename,
					AdZoneConfig.USERCENTER_AD_WIDTH,
					AdZoneConfig.USERCENTER_AD_HEIGHT);

			AdvertiseController.getImageLoader(fragmentActivity)
					.DisplayImage(filename, 0, mAdImg);
			// The list is read at tap time, so the tap opens whatever ad is first then.
			mAdImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SupportAdvertUtils.handleADUrlJump(fragmentActivity,
							mNetAdList.get(0));
				}
			});
			// Loading the image does not show it; visibility still waits for the adapter to have
			// rows.
			checkADShow();
		}
	}
	
	/**
	 * Before an ad is loaded, before the adapter exists, or while it has no rows, the ad stays
	 * hidden.
	 */
	private void checkADShow(){
		if (mNetAdList.size() > 0 && adapter != null && adapter.getCount() > 0)
		{
			mAdImg.setVisibility(View.VISIBLE);
		}
		else
		{
			mAdImg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView(View containView) {
		super.initView(containView);
		orderHistoryEntryLayout = (LinearLayout) containView.findViewById(R.id.order_history_entry_layout);
	}

	@Override
	protected void initListener() {
		super.initListener();
		// The click listener is set and the old-id lookup starts only after the parent's
		// listeners; the entry keeps its layout visibility until the reply arrives.
		orderHistoryEntryLayout.setOnClickListener(this);
		checkPelneriaUserId();
	}

	/*
	 * 检查是否存在订单历史
	 */
	private void checkPelneriaUserId() {
		PelneRiaOrderHistoryCreator.getOrderHistoryController().requestOldUID(
			new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					try {
						String id = (String) data;
						// A null, empty or "0" id means no old account, so the entry is hidden;
						// any other id shows it. A non-String result throws ClassCastException,
						// which the catch below turns into hiding the entry.
						if (data == null || id.isEmpty() || id.equals("0")) {
							orderHistoryEntryLayout.setVisibility(View.GONE);
						} else {
							orderHistoryEntryLayout.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						orderHistoryEntryLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					super.onFailed(status);
					VSLog.warn("PelneRiaOrderAllFragment OrderHistoryController.getInstance().requestOldUID FAILED: " + "status=" + status);
					orderHistoryEntryLayout.setVisibility(View.GONE);
				}
			});
	}

	@Override
	public void onClick(View v) {
		// Only the history entry is handled here; it opens the old order history screen through
		// the creator's flow.
		switch (v.getId()) {
			case R.id.order_history_entry_layout:
				PelneRiaOrderHistoryCreator.getOrderHistoryFlow().enterHistoryOrderUI(fragmentActivity);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData so the receiver stops getting broadcasts after
		// the fragment is gone.
		LocalBroadcasts.unregisterLocalReceiver(mPelneRiaOrderRefreshReceiver);
	}

	/**
	 * Runs on ORDERS_REFRESH_ACTION: dismisses progress and puts the list back in place of any
	 * error view.
	 */
	protected void refreshSuccess() {
		CartSupport.hideProgress(getActivity());
		if (mVaryViewHelper != null)
			mVaryViewHelper.showDataView();
	}

	/**
	 * Runs on the refresh-fail action. The error view replaces the list only when the adapter has
	 * no rows, so a failed refresh leaves already shown orders on screen; adapter must exist here
	 * since it is dereferenced before the helper check.
	 */
	protected void refreshFail() {
		CartSupport.hideProgress(fragmentActivity);
		if (adapter.isEmpty() && mVaryViewHelper != null) {
			// The retry tap restores the list, drops the error view, shows progress and asks for a
			// new order refresh, whose outcome returns as one of the two broadcasts.
			mVaryViewHelper.showErrorView(null, new OnClickListener() {
				@Override
				public void onClick(View v) {
					mVaryViewHelper.showDataView();
					mVaryViewHelper.releaseVaryView();
					CartSupport.showProgress(getActivity());
					Order.refreshOrder(getActivity());
				}
			});
		}
	}

    /**
     * Maps the fail action to refreshFail and the refresh action to refreshSuccess; any other
     * action is ignored.
     */
    public class PelneRiaOrderRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(PelneRiaOrderActionConstants.ORDERS_REFRESH_FAIL_ACTION)) {
				refreshFail();
			} else if (intent.getAction().equals(OrderActionConstants.ORDERS_REFRESH_ACTION)) {
				refreshSuccess();
			}
		}
	}
}
