/*
 * Screen for changing the password. Three PasswordEditor fields are checked after every edit, and
 * three tip lines each show a tick or cross image for one rule. The next button is enabled only
 * when all three rules pass. Pressing it sends the old password and the first new password to
 * LFSessionController.changePwd while a progress indicator is shown. On failure the status message
 * appears in a dialog. On success, the dialog's OK button logs out, clears the cart, opens the
 * normal login flow if no session remains, and closes the screen.
 */
package com.britenix.lafaso.session.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;
import com.britenix.lafaso.R;
import com.britenix.lafaso.session.control.LFSessionController;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Old password, new password and its repeat. Only the first two are sent; the repeat only
     * feeds the match check.
     */
    private PasswordEditor mPwdOldEt;
    private PasswordEditor mPwdNewEt1;
    private PasswordEditor mPwdNewEt2;
    private TextView mBtnNext;
    /**
     * Tip lines for the three rules tested in checkBtnState: the new password differs from the
     * old, it passes the length and format checks, and the repeat matches it.
     */
    private TextView mTipTv1;
    private TextView mTipTv2;
    private TextView mTipTv3;

    /**
     * Tick and cross images placed on the left side of the tip lines, loaded once in initView.
     */
    private Drawable mOkDrawable, mNoDrawable;

    /**
     * Set to this in initView and used for the progress indicator and the dialogs.
     */
    private Context mContext;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, because starting an
     * activity from a non-Activity context requires a new task.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /*
     * Life Cycle Call Backs
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        mPwdOldEt = (PasswordEditor) findViewById(R.id.pwd_old);
        mPwdNewEt1 = (PasswordEditor) findViewById(R.id.pwd_new1);
        mPwdNewEt2 = (PasswordEditor) findViewById(R.id.pwd_new2);

        mTipTv1 = (TextView) findViewById(R.id.tip_text1);
        mTipTv2 = (TextView) findViewById(R.id.tip_text2);
        mTipTv3 = (TextView) findViewById(R.id.tip_text3);
        mBtnNext = (TextView) findViewById(R.id.btn_next);

        // The same two drawable objects are reused across all three tip lines.
        mOkDrawable = getResources().getDrawable(R.drawable.pwd_ok_tip_img);
        mNoDrawable = getResources().getDrawable(R.drawable.pwd_no_tip_img);
    }

    @Override
    protected void initListener() {
        // One watcher listens on all three editors, so any edit reruns every check.
        mBtnNext.setOnClickListener(this);

        // Until the first edit, the tips and button keep whatever state the layout gives them,
        // because checkBtnState is not called from initView or initData.
        mPwdOldEt.addTextChangedListener(mTextWatcher);
        mPwdNewEt1.addTextChangedListener(mTextWatcher);
        mPwdNewEt2.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnNext) {
            requestChangePwd();
        }
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }
    
    /**
     * Recomputes all three rules from scratch each time. enableBtn_next starts true and any
     * failing rule clears it, so the button ends enabled only if every rule passes. For example,
     * if the old password is "abc123" and the new one is also "abc123", rule one fails and the
     * button stays off even when the repeat matches.
     */
    private void checkBtnState() {
        boolean enableBtn_next = true;
        String oldPwdString = mPwdOldEt.getPassword();
        String newPwdString1 = mPwdNewEt1.getPassword();
        String newPwdString2 = mPwdNewEt2.getPassword();

        // Rule one: both the old and new passwords must be non-empty, and the new one must differ
        // from the old.
        if (TextUtils.isEmpty(oldPwdString) || TextUtils.isEmpty(newPwdString1) || newPwdString1.equals(oldPwdString)) {
            mTipTv1.setCompoundDrawablesWithIntrinsicBounds(mNoDrawable, null, null, null);
            mTipTv1.setEnabled(false);
            enableBtn_next = false;
        } else {
            mTipTv1.setCompoundDrawablesWithIntrinsicBounds(mOkDrawable, null, null, null);
            mTipTv1.setEnabled(true);
            if (enableBtn_next) {
                enableBtn_next = true;
            } else {
                enableBtn_next = false;
            }
        }
        // Rule two relies on PasswordEditor's own length and format checks, applied to the first
        // new password only.
        if (!mPwdNewEt1.isPasswordLenOk() || !mPwdNewEt1.isPasswordFormatOk()) {
            mTipTv2.setCompoundDrawablesWithIntrinsicBounds(mNoDrawable, null, null, null);
            mTipTv2.setEnabled(false);
            enableBtn_next = false;
        } else {
            mTipTv2.setCompoundDrawablesWithIntrinsicBounds(mOkDrawable, null, null, null);
            mTipTv2.setEnabled(true);
            if (enableBtn_next) {
                enableBtn_next = true;
            } else {
                enableBtn_next = false;
            }
        }

        // Rule three: the repeat must be non-empty and exactly equal to the first new password,
        // compared case-sensitively.
        if (TextUtils.isEmpty(newPwdString1) || TextUtils.isEmpty(newPwdString2) || !newPwdString1.equals(newPwdString2)) {
            mTipTv3.setCompoundDrawablesWithIntrinsicBounds(mNoDrawable, null, null, null);
            mTipTv3.setEnabled(false);
            enableBtn_next = false;
        } else {
            mTipTv3.setCompoundDrawablesWithIntrinsicBounds(mOkDrawable, null, null, null);
            mTipTv3.setEnabled(true);
            if (enableBtn_next) {
                enableBtn_next = true;
            } else {
                enableBtn_next = false;
            }
        }

        // Written once, after all three tips have been updated.
        mBtnNext.setEnabled(enableBtn_next);
    }

    /**
     * Only afterTextChanged does anything. The other two callbacks are required by the interface
     * and left empty.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkBtnState();
        }
    };

    /**
     * Reads the passwords again at click time rather than reusing the values from checkBtnState.
     * Because a disabled button receives no clicks, this normally runs only after all three rules
     * have passed.
     */
    public void requestChangePwd() {
        
        // Hides the keyboard before the progress indicator appears.
        mPwdNewEt1.hideSoftInput();
        String oldPwdString = mPwdOldEt.getPassword();
        String newPwdString1 = mPwdNewEt1.getPassword();
        
        // Both callback paths hide this progress indicator before showing their dialog.
        CartSupport.showProgress(mContext);
        ((LFSessionController)SessionCreator.getSessionController()).changePwd(oldPwdString, newPwdString1, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The base callback runs first, then this screen's own handling.
                super.onSuccess(data);

                CartSupport.hideProgress(mContext);
                showSuccessDialog();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);

                CartSupport.hideProgress(mContext);
                // Shows the failure message as is, and the user stays on the screen to try again.
                showTipDialog(status.getMessage());
            }
        });
    }

    /**
     * The title-bar left button closes the screen after the base handling runs.
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        this.finish();
    }

    /* if error, show dialog with the error message */
    public void showTipDialog(String contentStrong) {
        // Builds a dialog with a single OK button that only dismisses it.
        CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
        dialog.text(contentStrong);
        dialog.rightBtn(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();
            }
        }).build().show();
    }

    /* change pwd success, show dialog to tell the user the pwd has been changed successfully */
    public void showSuccessDialog() {
        // All post-change cleanup waits for the OK press instead of running as soon as the call
        // succeeds.
        CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
        dialog.text(getString(R.string.change_pwd_success_dialog_title));
        dialog.rightBtn(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int which) {
                dlg.dismiss();

                // The order matters: logout and cart clearing run before the isLogin check below,
                // which decides whether the normal login flow opens.
                Session.logout();
                Cart.clearCart();

                if (!Session.isLogin()) {
                    SessionCreator.getSessionFlow().enterNormalLogin(mContext);
                }
                // The screen finishes whether or not the login flow was opened.
                finish();
            }
        }).build().show();
    }
}
