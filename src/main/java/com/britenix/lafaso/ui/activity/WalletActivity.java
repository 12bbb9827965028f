/*
 * Shows the user's wallet balances, taken from the wallet controller inherited from
 * WalletMainActivity, with pull-to-refresh and buttons to set or change the payment password. A
 * refresh clears the controller's data and requests base info. The result arrives in
 * updateDataToUI, or in onReqBaseInfoFailed on failure, and both stop the refresh spinner. A
 * broadcast sent after a password is set triggers a new request. Setting a password needs a bound
 * mobile number; without one, a dialog offers the binding flow and then opens the set-password
 * screen.
 */
package com.britenix.lafaso.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.wallet.control.WalletActionConstants;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.ui.activity.WalletMainActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.session.control.LFSessionFlow;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.wallet.activity.PelneriaWalletSetPasswordActivity;
import com.britenix.lafaso.wallet.control.PelneriaWalletActionConstants;

/**
 * 个人代金券信息Activity
 */
public class WalletActivity extends WalletMainActivity {
	/**
	 * Latest base info, stored by updateDataToUI; onClick ignores set-password taps while this is
	 * null, that is, until a load returns data.
	 */
	private WalletBaseInfo walletBaseInfo;
	private SwipeRefreshLayout mRefreshLayout;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Placeholders are shown until the first base-info result arrives.
		resetWalletMoney();
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.wallet_refresh_layout);
		mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		mRefreshLayout.invalidate();
		mRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Controller data is cleared before the new request, so a failed refresh
						// cannot leave old balances in the controller.
						mWalletController.resetWalletData();
						requestBaseInfo(false);
					}
				});
		// The set-password button is shown by default; updateDataToUI may swap it for the
		// change-password button once info is loaded.
		mSetPasswordButton.setVisibility(View.VISIBLE);
	}

	private void resetWalletMoney() {
		// The same placeholder text is used at start, on request failure and when the controller
		// returns no info.
		mWalletTotal.setText("￥——");
		mUseableMoney.setText("￥——");
		mWithDrawMoney.setText("￥——");
	}

	@Override
	protected void onReqBaseInfoFailed(Context context,
			boolean needReloginIfLoseSession, VipAPIStatus apiInfo) {
		super.onReqBaseInfoFailed(context, needReloginIfLoseSession, apiInfo);
		resetWalletMoney();
		// Stops the spinner here too; otherwise a failed pull-to-refresh would keep spinning.
		mRefreshLayout.setRefreshing(false);
	}

	@Override
	protected void updateDataToUI() {
		// Kept in the field so onClick can tell whether info has loaded.
		walletBaseInfo = mWalletController.getWalletBaseInfo();
		if (walletBaseInfo == null) {
			resetWalletMoney();
		} else {
			mWalletTotal.setText("￥"
					+ NumberUtils.formatDouble2Scale(walletBaseInfo.totalMoney));
			mUseableMoney
					.setText("￥"
							+ NumberUtils
									.formatDouble2Scale(walletBaseInfo.normalMoney));
			// The third amount field shows freezeMoney.
			mWithDrawMoney
					.setText("￥"
							+ NumberUtils
									.formatDouble2Scale(walletBaseInfo.freezeMoney));
			// Change-password is offered only when both a mobile number is bound and a pay
			// password is set; for example, a set password without a bound mobile still shows the
			// set-password button.
			if ((LFUserEntityKeeper.readAccessToken().isHasBoundMobile())
					&& walletBaseInfo.isPayPasswdSet()) {
				mChangePasswordButton.setVisibility(View.VISIBLE);
				mSetPasswordButton.setVisibility(View.GONE);
			} else {
				mChangePasswordButton.setVisibility(View.GONE);
				mSetPasswordButton.setVisibility(View.VISIBLE);
			}
		}
		// Runs in both branches, so every result ends the refresh.
		mRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRightClicked() {
		Cordova.startCommonWebActivity(
				this,
				"http://h5.example/pea-apps/apps/about-app/about-wallet.html",
				getString(R.string.wallet_explain_title));

	}

	@Override
	protected String[] provideBroadcastActions() {
		// The base class registers for these actions; the last one is the app's own and is handled
		// below.
		return new String[] {
				WalletActionConstants.WALLET_BASE_REFRESH,
				WalletActionConstants.WALLET_PHONE_BIND_REFRESH,
				WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH,
				PelneriaWalletActionConstants.SET_WALLET_PASSWORD_SUCCESS };
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		// The app's own password-set action reloads base info; every other action keeps the base
		// behaviour.
		if (action
				.equals(PelneriaWalletActionConstants.SET_WALLET_PASSWORD_SUCCESS)) {
			requestBaseInfo(true);
		} else {
			super.onReceiveBroadcast(action, intent);
		}
	}

	@Override
	public void onClick(View v) {
		// A tap does nothing until walletBaseInfo has loaded.
		if (v.getId() == R.id.set_password) {
			if (walletBaseInfo != null) {
				// Without a bound mobile, a dialog is shown: the left button only dismisses it,
				// and the right button starts the binding flow.
				if (!(LFUserEntityKeeper.readAccessToken().isHasBoundMobile())) {
					CustomDialogBuilder dialog = new CustomDialogBuilder(this);
					dialog.text(getString(R.string.wallet_pay_bind_phone_tips));
					dialog.leftBtn(R.string.wallet_not_bind_tips,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).rightBtn(R.string.wallet_add_Bind,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									((LFSessionFlow) SessionCreator
											.getSessionFlow())
											.enterThirdLoginBind(
													WalletActivity.this,
													new SessionCallback() {
														@Override
														public void callback(
																UserEntity user) {
															// The bound state is checked again after the binding
															// flow calls back, and the set-password screen opens
															// only if a mobile is now bound.
															if (LFUserEntityKeeper
																	.readAccessToken()
																	.isHasBoundMobile()) {
																startActivity(new Intent(
																		WalletActivity.this,
																		PelneriaWalletSetPasswordActivity.class)
																		.putExtra(
																				"password_type",
																				getString(R.string.wallet_set_password)));
															}
														}
													});
								}
							}).build().show();
				} else {
					// The "password_type" extra carries the localized set-password label to the
					// password screen.
					startActivity(new Intent(this,
							PelneriaWalletSetPasswordActivity.class)
							.putExtra("password_type",
									getString(R.string.wallet_set_password)));
				}
			}

		} else {
			super.onClick(v);
		}
	}
}
