/*
 * Final registration step, where the user sets a password. Each edit re-checks the
 * PasswordEditor's length and format rules, lights the two matching hints and enables the register
 * button only when both pass. addData reads the phone, verify code and ssid from the fragment
 * bundle. Pressing next sends them with the MD5 of the password through mController.register. On
 * success the returned entity is stored as the access token and the user name is appended to the
 * cached account history. A coupon dialog, a pollen dialog or an immediate finish follows, and
 * dismissing either dialog finishes too. On failure the button goes to the retry state with the
 * error message.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.velrara.sdk.uilib.widget.password.IEditObserver;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Constants;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.AppDataManager;
import com.britenix.lafaso.session.model.entity.AccountName;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.request.LFRegistParam;
import com.britenix.lafaso.session.model.result.AccountHistrory;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册：设置密码
 *
 */
public class RegSetPasswordFragment extends SessionFragment implements IEditObserver {

    private PasswordEditor mPasswordEditor;
    private TextView mLengthRequireTV;
    private TextView mFormatRequireTV;

    /**
     * These fields are set only by getFragmentIntent, so they stay null until addData delivers a
     * bundle, and regist sends whatever they hold.
     */
    private String mUsername;
    private String mVerifyCode;
    private String mVerifySsid;

    @Override
    protected int provideLayoutResId() {
        return R.layout.set_password_layout;
    }

    @Override
    protected void initView(View mainView) {
        super.initView(mainView);
        mPasswordEditor = (PasswordEditor) findViewById(mainView, R.id.password_widget);
        mPasswordEditor.setShowPasswordModel(true);
        mLengthRequireTV = (TextView) findViewById(mainView, R.id.length_require);
        // Both requirement hints start inactive and are switched only by checkInput.
        mLengthRequireTV.setActivated(false);
        mFormatRequireTV = (TextView) findViewById(mainView, R.id.format_require);
        mFormatRequireTV.setActivated(false);
        registerEdits(mPasswordEditor.getEditText());
        delayShowInput(mPasswordEditor.getEditText());
        setCursor(mPasswordEditor.getEditText(), 0);

        //cp
        CpPage cpPage = new CpPage(Cp.page.SETPWD_PAGE);
        CpPage.enter(cpPage);
    }


    @Override
    protected void initListener() {
        super.initListener();
        mPasswordEditor.setObserver(this);
        mPasswordEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showResultTips(true, "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput(s.toString().trim());
            }
        });

    }

    /**
     * Both rules are evaluated independently, so each hint updates even when the other fails. For
     * example, a long-enough password in the wrong format activates the length hint with the tick
     * image, leaves the format hint inactive and keeps canNext false.
     */
    private void checkInput(String pwd) {
        boolean canNext = true;
        if (mPasswordEditor.isPasswordLenOk()) {
            mLengthRequireTV.setActivated(true);
            Drawable myImage = getResources().getDrawable(R.drawable.pwd_ok_tip_img);
            mLengthRequireTV.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
        } else {
            canNext = false;
            mLengthRequireTV.setActivated(false);
        }
        if (mPasswordEditor.isPasswordFormatOk()) {
            mFormatRequireTV.setActivated(true);
            Drawable myImage = getResources().getDrawable(R.drawable.pwd_ok_tip_img);
            mFormatRequireTV.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
        } else {
            canNext = false;
            mFormatRequireTV.setActivated(false);
        }
        // Status 1 is set while the register request is running, and skipping this step keeps the
        // button disabled until the request returns.
        if (mCurrentStatus != 1) {
            mLoadingButton.setEnabled(canNext);
        }
    }

    @Override
    protected void initData(View mainView, Bundle savedInstanceState) {
        initViewData();
    }

    /**
     * Each time the step receives data, it reloads the three bundle values, clears the tip and
     * resets the button to status 0. Status 0 disables the button even if the field already holds
     * a valid password, until the next edit re-runs checkInput.
     */
    @Override
    public void addData(Bundle data) {
        super.addData(data);
        getFragmentIntent();
        showResultTips(true, "");
        if (mLoadingButton != null) {
            mCurrentStatus = 0;
            setNextButtonStatus(mCurrentStatus);
        }
        // The keyboard is shown again only when isBack() reports true.
        if (isBack()) {
            showSoftInputWindow(mPasswordEditor.getEditText());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // Status 1 disables the button before the request is sent, which also stops
                // checkInput from re-enabling it mid-request.
                setNextButtonStatus(1);
                regist();
                break;
            default:
                break;
        }
    }

    private void regist() {
        mPasswordEditor.hideSoftInput();

        LFRegistParam param = new LFRegistParam();
        param.setUserName(mUsername);
        // Only the MD5 sum of the password bytes, taken in the platform default charset, is put
        // into the request.
        param.setPassword(Md5Util.makeMd5Sum(mPasswordEditor.getPassword()
                .getBytes()));
        param.setSsid(mVerifySsid);
        param.setCode(mVerifyCode);
        mController.register(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                showResultTips(false, "");
                final LoginUserEntity entiry = (LoginUserEntity) data;
                // The returned entity gets type 2000, the auto flag and the current time before it
                // is written as the access token that doSuccessView reads back.
                entiry.setType(2000);
                entiry.setAuto(true);
                entiry.setSaveTime(System.currentTimeMillis());
                LFUserEntityKeeper.writeAccessToken(entiry);
                AppDataManager.setGrowingIoUserId();

                try {
                    // The history file is read asynchronously. The callback appends the new user
                    // name to the stored list without checking for an existing entry, then saves
                    // the list back to the same path.
                    JsonPersistence.getDataAsync(AccountHistrory.class, Constants.Path.ACCOUNT_CACHE_FILE, new JsonPersistence.JsonPersistenceCallback() {
                        @Override
                        public <T> void onResult(boolean result, T data) {
                            AccountHistrory historyLogin = (AccountHistrory) data;
                            List<AccountName> accountNameList = null;
                            if (historyLogin != null) {
                                accountNameList = historyLogin.data;
                            }
                            // A missing file, a null result or a null data list all start a fresh
                            // list, so the first registration writes a one-entry history.
                            if (accountNameList == null) {
                                accountNameList = new ArrayList<AccountName>();
                            }
                            AccountName name = new AccountName(entiry.getUserName());
                            accountNameList.add(name);

                            JsonPersistence.saveJsonAsync(accountNameList, accountNameList.getClass(), Constants.Path.ACCOUNT_CACHE_FILE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The success view runs right after the read is scheduled, without waiting for the
                // history save to finish.
                doSuccessView();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                // Status 3 marks the loading as failed and re-enables the button so the user can
                // retry.
                setNextButtonStatus(3);
                showResultTips(false, getErrMsg(error));
            }
        });
    }

    private void getFragmentIntent() {
        if (mFragmentBundle != null) {
            mUsername = mFragmentBundle.getString("phone");
            mVerifyCode = mFragmentBundle.getString("verify_code");
            mVerifySsid = mFragmentBundle.getString("ssid");
        }
    }

    /**
     * Unlike RegFragment, this override does not call the superclass. It records the status before
     * the null check, so checkInput sees status 1 even without a button. Status 2 has no case
     * here, so only the field changes.
     */
    @Override
    protected void setNextButtonStatus(int status) {
        mCurrentStatus = status;
        if (mLoadingButton != null) {
            switch (status) {
                case 0:
                    mLoadingButton.unLoading();
                    mLoadingButton.setText(getString(R.string.session_register_title_text));
                    mLoadingButton.setEnabled(false);
                    break;
                case 1:
                    mLoadingButton.startLoading();
                    mLoadingButton.setEnabled(false);
                    break;
                case 3:
                    mLoadingButton.loadingFailed();
                    mLoadingButton.setText(getString(R.string.session_register_title_text));
                    mLoadingButton.setEnabled(true);
                    break;
                case 4:
                    mLoadingButton.loadingSuccess();
                    mLoadingButton.setText(getString(R.string.regist_password_success));
                    mLoadingButton.setEnabled(true);
                    break;
            }

        }
    }

    /**
     * A coupon flag takes precedence. Otherwise, a pollen value that is non-empty and not "0" (for
     * example "50") opens the pollen dialog with that value, and in every other case the fragment
     * finishes at once. The token is read again for each check.
     */
    private void doSuccessView() {
        setNextButtonStatus(4);
        ToastUtils.showToast(R.string.regist_password_success);
        if (LFUserEntityKeeper.readAccessToken().isGiveCoupon()) {
            showSuccessDialog();
        } else if (!StringUtils.isEmpty(LFUserEntityKeeper.readAccessToken().getGivePollen())
                && !"0".equals(LFUserEntityKeeper.readAccessToken().getGivePollen())) {
            showSuccessPollenDialog(LFUserEntityKeeper.readAccessToken().getGivePollen());
        } else {
            finish();
        }
    }

    private void showSuccessPollenDialog(String pollen) {
        try {
            // The pollen value fills the format placeholder in the reg_success_pollen_tips string.
            final String pollenString = String.format(getString(R.string.reg_success_pollen_tips), pollen);
            Dialog dialog1 = new CustomDialogBuilder(getActivity())
                    .title(R.string.regist_success_dialog_title)
                    .text(pollenString)
                    .midBtn(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build();
            // Finishing is tied to dismissal, so closing the dialog by the button or any other way
            // ends the flow.
            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog1.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons dismiss the dialog, and the dismiss listener then finishes. The goto button
     * also enters the PMS screen after the dismiss call.
     */
    private void showSuccessDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.register_success_dialog, null);
            dialog.setContentView(view);
            findViewById(view, R.id.confirm_btn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            findViewById(view, R.id.goto_btn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            VipPMSCreator.getVipPMSController().enterPMS(getActivity());
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs from initData and empties the editor. That fires the TextWatcher, which marks both
     * hints inactive, and then the button is explicitly disabled.
     */
    private void initViewData() {
        if (mPasswordEditor != null) {
            mPasswordEditor.setText("");
        }

        setCursor(mPasswordEditor.getEditText(), 0);
        if (mLoadingButton != null) {
            mLoadingButton.setEnabled(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the editor's selection is restored through
        // setSelection.
        if (!hidden) {
            if (mPasswordEditor != null) {
                mPasswordEditor.setSelection();
            }
        }
    }

    /**
     * Reports the mask toggle as a statistics event, with switch_id "1" when isOpen is true and
     * "2" when it is false.
     */
    @Override
    public void onMaskChanged(boolean isOpen) {
        if(isOpen){
            CpEvent.trig(Cp.event.PASSWORD_SWITCH_EVENT,"{\"switch_id\":\"1\"}");
        }else {
            CpEvent.trig(Cp.event.PASSWORD_SWITCH_EVENT,"{\"switch_id\":\"2\"}");
        }
    }
}
