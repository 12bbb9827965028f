/*
 * Resets a forgotten password by reusing the registration flow it extends. newInstance stores a
 * phone number in the arguments, and initView may read it back to pre-fill the phone field.
 * onFinalStep sends the verification code, hashed and DES-encrypted forms of the new password, the
 * ssid and the mobile number through mController. Button state then moves through
 * setNextButtonStatus: 1 while the request runs, 4 on success (followed by logout and finish), and
 * 0 on failure.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.session.model.request.LFResetPWParam;
import com.britenix.lafaso.session.utils.DesEncrypt;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationController;

/**
 * 找回密码界面（和注册界面公用逻辑）
 * 
 */
public class NewFindPwdFragment extends NewRegisterFragment {
    private static final String PARAM_PHONE_NUMBER = "phone";

    /**
     * The number is kept in the arguments under PARAM_PHONE_NUMBER, and initView reads it with ""
     * as the default when the key is absent.
     */
    public static NewFindPwdFragment newInstance(final String phoneNum) {
        final Bundle args = new Bundle();
        args.putString(PARAM_PHONE_NUMBER, phoneNum);

        final NewFindPwdFragment fragment = new NewFindPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        mSDKTitleBar.setTitle(R.string.find_pwd);
    }

    @Override
    protected boolean isTitleTipsVisible() {
        return true;
    }

    @Override
    protected boolean isServiceLinkVisible() {
        return false;
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        mPhoneWidget.getEditText().setHint(R.string.find_pwd_phone_hint);
        mPasswordEditor.getEditText().setHint(R.string.find_pwd_new_pwd_hint);

        // The argument number replaces the current one only when no phone number is held yet or
        // checkCountTimeDuration for this screen's timer type returns false. Otherwise the
        // existing number and field state are left as they are, and only the hints and button text
        // change.
        if (TextUtils.isEmpty(mPhoneNumber) || !mVerifyController.checkCountTimeDuration(getTimerType())) {
            final String phoneNum = getArguments().getString(PARAM_PHONE_NUMBER, "");
            setPhoneNumber(phoneNum);

            mPhoneWidget.setState(1);
            delayShowInput(mPhoneWidget.getEditText());
        }
        setNextButtonText(R.string.ok);
    }

    @Override
    protected void enterPage() {
        if (CpFrontBack.isAwake()) {
            CpPage page = new CpPage(Cp.page.SETPWD_PAGE);
            CpPage.enter(page);
        }
    }

    @Override
    protected String getVerifyType() {
        return "VERIFY_PELNERIA_APP_FORGET_PWD";
    }

    @Override
    protected int getTimerType() {
        return VerifycationController.VERIFY_GET_PWD;
    }

    @Override
    protected void onFinalStep() {
        // The password goes out in two forms, an MD5 sum of its bytes and a DES-encrypted copy,
        // next to the code and ssid gathered in earlier steps.
        LFResetPWParam param = new LFResetPWParam();
        param.setCode(mVerifyCode);
        param.setPassword(Md5Util.makeMd5Sum(mPassword.getBytes()));
        param.setSsid(mSsid);
        param.setMobile(mPhoneNumber);
        try {
            param.setDesPassword(DesEncrypt.encrypt(mPassword, "YOUR_KEY"));
        } catch (Exception e) {
        }

        // Status 1 shows the spinner and disables the button, so a second tap cannot send another
        // request while this one is pending.
        setNextButtonStatus(1);

        mController.resetPassWord(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                setNextButtonStatus(4);
                showResultTips(true, getResources().getString(R.string.change_pwd_success_dialog_title));
                // 1s 后登出和finish
                BaseApplication.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mController.logout();
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                // Status 0 stops loading but leaves the button disabled. The toast appears only
                // when the failure carries a non-empty message.
                setNextButtonStatus(0);
                if (!TextUtils.isEmpty(exception.getMessage())) {
                    ToastUtils.showToast(exception.getMessage());
                }

            }
        });
    }

    @Override
    protected void setNextButtonStatus(int status) {
        // The status is stored before the null check, so it is recorded even when the button does
        // not exist yet.
        mCurrentStatus = status;
        if (mLoadingButton == null) {
            return;
        }
        // Statuses 0, 1, 3 and 4 get this screen's texts (OK or the reset-success string). Any
        // other value is passed to the parent's handling.
        switch (status) {
            case 0:
                mLoadingButton.unLoading();
                mLoadingButton.setText(getString(R.string.ok));
                mLoadingButton.setEnabled(false);
                break;
            case 1:
                mLoadingButton.startLoading();
                mLoadingButton.setEnabled(false);
                break;
            case 4:
                mLoadingButton.loadingSuccess();
                mLoadingButton.setText(getString(R.string.find_pwd_success));
                mLoadingButton.setEnabled(true);
                break;
            case 3:
                mLoadingButton.loadingFailed();
                mLoadingButton.setText(getString(R.string.ok));
                mLoadingButton.setEnabled(true);
                break;
            default:
                super.setNextButtonStatus(status);
                break;
        }

    };
}
