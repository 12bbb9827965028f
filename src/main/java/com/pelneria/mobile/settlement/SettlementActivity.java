/*
 * Drives the settlement screen. A SettlementCtrler builds the view and holds the address, payment
 * and voucher choices, while this activity sends requests through DataServer and routes each
 * response type back to the controller. handleCreate saves the inherited dialog flags and sends
 * the settlement request. On success the controller is refreshed and, if it asks, a silent
 * coupon-count request follows, whose response restores the saved flags. Back presses and
 * child-activity results are handed to the controller.
 */
package com.pelneria.mobile.settlement;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.pelneria.mobile.addressmgr.AddressBean;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.voucher.CountCouponRequest;
import com.pelneria.mobile.voucher.CountCouponResponse;
import com.britenix.lafaso.R;

public class SettlementActivity extends BasicActivity {

	/**
	 * Copies of the inherited isLoadProgressDialog and isNetShowDialog, taken in handleCreate so
	 * they can be restored after the coupon request turns both off.
	 */
	private boolean isLoadProgressDialogTmp = false;
	private boolean isNetShowDialogTmp = false;
	
	/**
	 * Matches the code PaymentActivity returns to a caller that is neither order screen.
	 */
	public static final int RESULT_CODE_PAYMENT = 7;// 支付方式活动返回码
	public static final int RESULT_CODE_INVOICE = 3;
	public static final int REQUEST_CODE_SETTLEMENT = 0;
	public static final int SHIPPING_METHOD_REQUEST_CODE = 8;// 配送方式活动请求码

	/** 控制器 */
	private SettlementCtrler ctrler = null;

	@Override
	public void handleCreate() {
		setTitleLeftVisibility(View.VISIBLE);
		setTitleRightVisibility(View.GONE);
		setTitleContent(R.string.settlement_center);
		// Must run before refreshData, which restores from these copies; otherwise both flags
		// would be reset to false and the settlement load would show no dialogs.
		saveLoadingStatus();
		refreshData();
	}

	@Override
	public View initContentView() {
		if (ctrler == null) {
			ctrler = new SettlementCtrler(this);
		}
		hasBottomMenu = false;
		return ctrler.getRootView();
	}

	@Override
	public void inflateContentViews(Object result) {

		if (result instanceof SettlementResponse) {
			SettlementResponse response = (SettlementResponse) result;
			// A non-zero code shows the server message in a dialog that can't be dismissed except
			// by OK, which opens the shopping cart and closes this screen.
			if (response.code != 0) {
				mLfAlertDialog = new LFAlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(response.msg)
						.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								gotoShopCar();
								finish();
							}
						}).create();
				mLfAlertDialog.show();
			} else if (((SettlementResponse) result).data != null && ((SettlementResponse) result).data.size() != 0) {
				if (ctrler != null) {
					ctrler.refresh(((SettlementResponse) result).data.get(0));
				}

				if (ctrler != null) {
					// When no coupon request is needed the statuses are reset here, since no
					// coupon response will arrive to do it.
					if (isNeedRequest()) {
						ctrler.loadingVoucherCount();
						requestCountCoupon();
					} else {
						ctrler.resetAllStutas();
					}
				}
			} else {
				// Code 0 with null or empty data is shown as an error.
				showErrorDialog(((SettlementResponse) result).msg);
			}
		} else if (result instanceof SubmitOrderResponse) {
			if (ctrler != null) {
				ctrler.respSubmit((SubmitOrderResponse) result);
			}
		} else if (result instanceof CountCouponResponse) {
			if (ctrler != null) {
				if (result != null && ((CountCouponResponse) result).data != null
						&& ((CountCouponResponse) result).data.size() > 0) {
					ctrler.refreshCountVoucher(((CountCouponResponse) result).data.get(0));
				}
				// Runs even when the coupon data is empty, so the controller leaves its loading
				// state either way.
				ctrler.resetAllStutas();
			}
			// Restores the dialog flags turned off by requestCountCoupon.
			resetLoadingStatus();
		}
	}

	private void saveLoadingStatus() {
		isLoadProgressDialogTmp = isLoadProgressDialog;
		isNetShowDialogTmp = isNetShowDialog;
	}

	private void resetLoadingStatus() {
		isLoadProgressDialog = isLoadProgressDialogTmp;
		isNetShowDialog = isNetShowDialogTmp;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed; the controller's beforeFinishTip decides whether the screen
		// closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myfinsih();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void customOnClick(View v) {

	}

	@Override
	protected void onClickTitleLeft(View v) {
		myfinsih();
	}

	private void myfinsih() {
		if (ctrler != null) {
			ctrler.beforeFinishTip();
		}
	}

	public void refreshData() {
		if (ctrler != null) {
			// Restores the flags first so this load shows the loading and network dialogs as
			// originally set, even after a coupon request turned them off.
			resetLoadingStatus();
			SettlementRequest req = new SettlementRequest();
			req.data.shippingInfoId = ctrler.getAddressID();
			req.data.paymentMethod = ctrler.getPaymentID();
			req.data.voucherMoney = parseVoucherMoneyUnit(ctrler.getVoucherMoney());
			DataServer.asyncGetData(req, SettlementResponse.class, basicHandler);
		}
	}

	private void requestCountCoupon() {
		// The coupon count loads without dialogs; the flags are restored when its response
		// arrives.
		isLoadProgressDialog = false;
		isNetShowDialog = false;
		CountCouponRequest req = new CountCouponRequest();
		DataServer.asyncGetData(req, CountCouponResponse.class, basicHandler);
	}

	private boolean isNeedRequest() {
		boolean needRequest = true;
		if (ctrler != null) {
			needRequest = ctrler.isReqVoucherCount();
		}
		return needRequest;
	}

	/**
	 * Multiplies the voucher amount by 100, e.g. "12.5" gives "1250.0" because a float's string
	 * form keeps ".0". Negative amounts give "0.0"; null or unparseable text gives "0".
	 */
	private String parseVoucherMoneyUnit(String voucherMoney) {
		String result = "0";
		try {
			float money = Float.parseFloat(voucherMoney) * 100;
			if (money < 0) {
				money = 0;
			}
			result = money + "";
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Every child result, including the payment method choice, is forwarded to the controller.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ctrler != null) {
			ctrler.onActivityResult(requestCode, resultCode, data);
		}
	}

	public AddressBean bean; // 地址bean
	public void showPromptAlert(int msg) {
		mLfAlertDialog = new LFAlertDialog.Builder(this).setPositiveButton(
				this.getResources().getString(R.string.ok), null)
				.setTitle(this.getResources().getString(R.string.prompt)).setMessage(msg).create();
		mLfAlertDialog.show();
	}

	/**
	 * The dialog can't be dismissed except by OK, which closes the settlement screen.
	 */
	public void showMergeProductDialog() {
		new LFAlertDialog.Builder(this)
		.setTitle(R.string.prompt)
		.setCancelable(false)
		.setMessage(
				R.string.settle_center_product_merge)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();

			}
		}).show();
	}

	public void showStockDialog(Boolean isStockChange, int stockNum) {
		//库存变化且数量不为-1才弹出AlertDialog
		if (isStockChange && stockNum != -1) {
			// stockNum 0 shows a plain prompt. Any other value, e.g. 2, offers keeping the order
			// unchanged or a cart button that closes this screen.
			if (stockNum == 0) {
				showPromptAlert(R.string.settle_center_hasall_product);
			} else {
				int resString = R.string.settle_center_product_change;
				new LFAlertDialog.Builder(this)
				.setTitle(
						this.getResources().getString(R.string.prompt))
						.setMessage(resString)
						.setPositiveButton(
								R.string.settle_center_btn_not_modify, null)
								.setNegativeButton(
										R.string.settle_center_btn_goto_shopcar,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												SettlementActivity.this.finish();
											}
										}).show();
			}
		}
	}
}
