/*
 * The wallet home screen shows the total, usable and frozen amounts from a cached WalletBaseInfo,
 * and shows phone and password options that match the bind state. On start it resets the
 * controller's wallet data, draws the empty state and requests base info behind a progress
 * indicator. mWalletBaseInfo is replaced only when a WALLET_BASE_REFRESH broadcast arrives, which
 * reads it back from the controller and redraws. Phone and password bind broadcasts re-request
 * without a progress indicator. Clicks route to WalletCreator's flow or controller, and withdrawal
 * is gated by phone, password and bank-card checks, each of which shows a dialog when it fails.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletActionConstants;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;

/**
 * 钱包主页
 */
public class WalletMainActivity extends BaseActivity implements View.OnClickListener {
    protected View mDetailButton;
    protected Button mAboutWallet;
    protected View mSetPhoneButton;
    protected View mChangePhoneButton;
    protected View mSetPasswordButton;
    protected View mChangePasswordButton;
    protected View mWithdrawButton;
    
    protected TextView mWalletTotal;
    protected TextView mUseableMoney;
    protected TextView mWithDrawMoney;
    /**
     * Tip view that takes the place of the withdraw entry when withdrawal is turned off;
     * updateWithdrawBtnState makes exactly one of the two visible.
     */
    protected View mWalletUnsupportWithDraw_V;
    
    /**
     * Cached wallet state behind every amount and option on screen. It stays null until
     * onWalletBaseInfoRefresh copies it from the controller. Null means the blank state in
     * updateDataToUI and the no-phone tip on a withdraw tap.
     */
    protected WalletBaseInfo mWalletBaseInfo;
    /**
     * Taken from WalletCreator in initData; requestBaseInfo, checkAndEnterWithdraw and
     * onWalletBaseInfoRefresh dereference it, so they depend on initData having run.
     */
    protected WalletController mWalletController;

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_main_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        
        mWalletTotal = (TextView) findViewById(R.id.wallet_total);
        mUseableMoney = (TextView) findViewById(R.id.usable_money);
        mWithDrawMoney = (TextView) findViewById(R.id.withdraw_money);
        
        mDetailButton = findViewById(R.id.wallet_detail);
        mSetPhoneButton = findViewById(R.id.add_phone);
        mChangePhoneButton = findViewById(R.id.change_phone);
        mSetPasswordButton = findViewById(R.id.set_password);
        mChangePasswordButton = findViewById(R.id.change_password);
        mWithdrawButton = findViewById(R.id.withdraw_layout);
        mWalletUnsupportWithDraw_V = findViewById(R.id.wallet_tips_tv);
        
        // Every option entry and the withdraw area start hidden, until updateDataToUI decides from
        // the cached info and the config.
        mSetPhoneButton.setVisibility(View.GONE);
        mChangePhoneButton.setVisibility(View.GONE);
        mSetPasswordButton.setVisibility(View.GONE);
        mChangePasswordButton.setVisibility(View.GONE);
        mWithdrawButton.setVisibility(View.GONE);
        mWalletUnsupportWithDraw_V.setVisibility(View.GONE);
        
        mAboutWallet = (Button)findViewById(R.id.aboutWallet);
        // ORs the underline flag into the existing paint flags so the other text flags are kept.
        mAboutWallet.setPaintFlags(mAboutWallet.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initListener() {
        mDetailButton.setOnClickListener(this);
        mSetPhoneButton.setOnClickListener(this);
        mChangePhoneButton.setOnClickListener(this);
        mSetPasswordButton.setOnClickListener(this);
        mChangePasswordButton.setOnClickListener(this);
        mWithdrawButton.setOnClickListener(this);
        mAboutWallet.setOnClickListener(this);

    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        
        // Resets the controller's wallet data, then draws with the still-null mWalletBaseInfo
        // (empty amounts, options hidden), then starts the first request with a progress
        // indicator.
        mWalletController.resetWalletData();
        updateDataToUI();
        requestBaseInfo(true);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only these three actions reach onReceiveBroadcast, so a new action must be listed here
        // as well as handled there.
        return new String[] { WalletActionConstants.WALLET_BASE_REFRESH,
                WalletActionConstants.WALLET_PHONE_BIND_REFRESH,
                WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH };        
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (WalletActionConstants.WALLET_BASE_REFRESH.equals(action)) {
            // The only place the cached info is replaced: it is read back from the controller and
            // the screen is redrawn.
            onWalletBaseInfoRefresh();
        } 
        else if(WalletActionConstants.WALLET_PHONE_BIND_REFRESH.equals(action)) {
            // After a phone bind change the info is re-requested without a progress indicator. The
            // updateDataToUI call redraws from the current cache, not from this request's result,
            // because onReqBaseInfoSuccess does not set mWalletBaseInfo.
            requestBaseInfo(false);
            updateDataToUI();
        } 
        else if(WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH.equals(action)) {
            // Handled the same way as a phone bind change.
            requestBaseInfo(false);
            updateDataToUI();
        }
        
    }
    
	@Override
	protected String getStatisticsPageName() {
		// 我的钱包页面
		return "my_wallet";
	}
    
    protected void requestBaseInfo(boolean showProgress) {
        // Captured as a final local so the anonymous callback can pass this screen to the result
        // handlers.
        final Context activity = this;
        // Progress is shown only when asked for. Each result handler hides it under the same flag,
        // which keeps show and hide paired.
        if(showProgress) {
            PaySupport.showProgress(this);
        }
        mWalletController.requestWalletBaseInfo(this, new VipAPICallback() {

            @Override
            public void onSuccess(Object response) {
                onReqBaseInfoSuccess(activity, showProgress, response);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onReqBaseInfoFailed(activity, showProgress, apiStatus);
            }
            
        });
    }
    
    /**
     * Only hides the progress indicator; the response is not read here, so new info reaches the
     * screen through the WALLET_BASE_REFRESH path.
     */
    protected void onReqBaseInfoSuccess(Context context, boolean showProgress, Object response) {
        if(showProgress) {
            PaySupport.hideProgress(context);
        }
    }
    
    protected void onReqBaseInfoFailed(Context context, boolean showProgress, VipAPIStatus apiStatus) {
        if(showProgress) {
            PaySupport.hideProgress(context);
        }
        // The error message is shown whether or not a progress indicator was used.
        PaySupport.showError(context, apiStatus.getMessage());
    }

    @Override
    public void onClick(View v) {
        // Entries are matched by view id, except the withdraw area, which is matched by reference
        // to mWithdrawButton.
        int id = v.getId();
        if (id == R.id.wallet_detail) {
            WalletCreator.getWalletFlow().enterWalletDetail(this);
        } else if (id == R.id.change_password) {
            WalletCreator.getWalletFlow().enterChangePassword(this);
        } else if (id == R.id.set_password) {
            WalletCreator.getWalletFlow().enterSetPassword(this);
        } else if (id == R.id.change_phone) {
            WalletCreator.getWalletFlow().enterRebindPhone(this);
        } else if (id == R.id.add_phone) {
            WalletCreator.getWalletFlow().enterBindPhone(this);
        } else if (id == R.id.aboutWallet) {
            onAboutWalletClicked();
        } else if (v == mWithdrawButton) {
            onWithdrawLayoutClicked();
        }
    }
    
    protected void onAboutWalletClicked() {
        WalletCreator.getWalletFlow().enterAboutWallet(this);
    }
    
    protected void onWithdrawLayoutClicked() {
        // The checks run in a fixed order and stop at the first failure: phone bound, then pay
        // password set, then bank card bound. Null cached info fails the first check. Example: a
        // bound phone with no password shows only the password tip, even when no card is bound.
        WalletBaseInfo data = mWalletBaseInfo;
        if(data == null || !data.hasBindMobile()) {
            showNoBindMobileTip();
            return;
        }
        
        if(data == null || !data.isPayPasswdSet()) {
            showNoPayPasswdTip();
            return;
        }
        
        if(data == null || !data.hasBindBankCard()) {
            showNoBinBankcardTip();
            return;
        }
        
        checkAndEnterWithdraw();
    }


    protected void showNoBindMobileTip() {
        // Final copy of this screen for the dialog listener. The left button opens phone binding
        // through the controller; the right button has no listener of its own.
        final WalletMainActivity activity = this;
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.text(R.string.wallet_withdraw_tip_no_phone)
                .leftBtn(R.string.wallet_withdraw_tip_no_phone_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletCreator.getWalletController().enterBindPhone(activity);
                    }
                })
                .rightBtn(R.string.wallet_withdraw_tip_no_phone_cancel, null)
                .build().show();
    }
    
    protected void showNoPayPasswdTip() {
        // Same dialog pattern, but the left button opens pay-password setup.
        final WalletMainActivity activity = this;
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.text(R.string.wallet_withdraw_tip_no_pwd)
                .leftBtn(R.string.wallet_withdraw_tip_no_pwd_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletCreator.getWalletController().enterSetPassword(activity);
                    }
                })
                .rightBtn(R.string.wallet_withdraw_tip_no_pwd_cancel, null)
                .build().show();
    }
    
    protected void showNoBinBankcardTip() {
        // Same dialog pattern, but the left button opens withdraw-card binding.
        final WalletMainActivity activity = this;
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.text(R.string.wallet_withdraw_tip_no_bankcard)
                .leftBtn(R.string.wallet_withdraw_tip_no_bankcard_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletCreator.getWalletController().enterBindWithdrawCard(activity);
                    }
                })
                .rightBtn(R.string.wallet_withdraw_tip_no_bankcard_cancel, null)
                .build().show();
    }
    
    /**
     * Reached only after all three checks in onWithdrawLayoutClicked pass.
     */
    protected void checkAndEnterWithdraw() {
        mWalletController.enterWithdraw(this);
    }
    
    protected void updateDataToUI() {
        WalletBaseInfo data = mWalletBaseInfo;
        // With no cached info, the amounts are cleared and all four phone and password options are
        // hidden.
        if(data == null) {
            mWalletTotal.setText(null);
            mUseableMoney.setText(null);
            mWithDrawMoney.setText(null);
            
            mSetPhoneButton.setVisibility(View.GONE);
            mChangePhoneButton.setVisibility(View.GONE);
            mSetPasswordButton.setVisibility(View.GONE);
            mChangePasswordButton.setVisibility(View.GONE);
        } else {
            mWalletTotal.setText("\uffe5" + data.totalMoney);
            mUseableMoney.setText("\uffe5" + data.normalMoney);
            mWithDrawMoney.setText("\uffe5" + data.freezeMoney);
            
            // The phone option shows change when a phone is bound and add when not. The password
            // options need a bound phone: set when no password exists, change when one does.
            // Example: a bound phone with no password shows change-phone and set-password; no
            // phone shows only add-phone.
            boolean isBind = data.hasBindMobile();
            boolean isPasswdSet = data.isPayPasswdSet();
            if(isBind) {
                mChangePhoneButton.setVisibility(View.VISIBLE);
                mSetPhoneButton.setVisibility(View.GONE);
            } else {
                mChangePhoneButton.setVisibility(View.GONE);
                mSetPhoneButton.setVisibility(View.VISIBLE);
            }
            
            if(isBind && !isPasswdSet) {
                mSetPasswordButton.setVisibility(View.VISIBLE);
            } else {
                mSetPasswordButton.setVisibility(View.GONE);
            }
            
            if(isBind && isPasswdSet) {
                mChangePasswordButton.setVisibility(View.VISIBLE);
            } else {
                mChangePasswordButton.setVisibility(View.GONE);
            }
        }
        // Withdraw visibility is recomputed on both branches, independent of the cached info.
        updateWithdrawBtnState();
    }
    
    protected void updateWithdrawBtnState() {
        // Driven only by the static WalletConfig flag.
        if (WalletConfig.isWithdrawEnabled) {
            mWithdrawButton.setVisibility(View.VISIBLE);
            mWalletUnsupportWithDraw_V.setVisibility(View.GONE);
        } else {
            mWithdrawButton.setVisibility(View.GONE);
            mWalletUnsupportWithDraw_V.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeftClicked() {
        // The title-bar left button closes the screen without confirmation.
        finish();
    }
    
    protected void onWalletBaseInfoRefresh() {
        mWalletBaseInfo = mWalletController.getWalletBaseInfo();
        updateDataToUI();
    }

}
