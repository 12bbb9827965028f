/*
 * Runs a phone-number registration screen. The user enters a phone number, passes a security-check
 * dialog, requests a verification code for that number, then types the code and a password before
 * submitting. Text watchers on the three inputs keep the phone widget's state current and enable
 * the submit button only while all three inputs pass their checks. Requesting a code goes through
 * doSecureCheck, getVerfyCode and onSendVerifyCodeSuccess, which store the returned ssid and start
 * a countdown kept by the verification controller, so a reopened page can resume it. Submitting
 * runs beginRegister, which checks the code with the server; onFinalStep then registers, saves the
 * returned user and records the name in a cached account list.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.velrara.sdk.uilib.widget.password.IEditObserver;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;
import com.velrara.sdk.uilib.widget.verifycationWidget.IVerifycationCallback;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationController;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationWidget;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Constants;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.control.AppDataManager;
import com.britenix.lafaso.session.model.entity.AccountName;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.model.request.LFRegistParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.session.model.result.AccountHistrory;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.ui.widget.FDSCheckDialog;
import com.britenix.lafaso.ui.widget.LoadingButton;
import com.britenix.lafaso.utils.UtilTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the phone widget's callback, receiving countdown-finished and code-request events.
 * Subclasses can change the verify type, timer type and visible links through the protected hooks.
 */
public class NewRegisterFragment extends SessionFragment implements IVerifycationCallback {
    /**
     * Exact length the phone number must have; isPhoneValid also requires UtilTool.isPhone to
     * accept it.
     */
    private static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * Created in the constructor, so it is ready before initView reads any stored countdown, ssid
     * or phone number.
     */
    protected VerifycationController mVerifyController;
    protected VerifycationWidget mPhoneWidget;
    protected PasswordEditor mPasswordEditor;
    protected LoadingButton mLoadingButton;

    /**
     * The trimmed code, kept current by onCodeChanged and sent as the register code.
     */
    protected String mVerifyCode;
    /**
     * The trimmed password, kept current by onPwdChanged. onFinalStep hashes it before sending.
     */
    protected String mPassword;
    protected String mPhoneNumber;
    /**
     * Session id of the current code request. It is set on a successful send, cleared on a failed
     * send and restored in initView from stored state.
     */
    protected String mSsid;

    /**
     * The ssid and phone number from the last code request. beginRegister compares against them to
     * tell whether the phone was edited after a code was sent.
     */
    private String mOldSsid;
    private String mOldPhoneNum;
    private EditText mVerifyCodeEditText;
    private ImageView mCodeCleanIv;
    private FDSCheckDialog mChckDialog;
    /**
     * Blocks a second security check or code request from starting while one is in flight. Every
     * outcome of the check and of the send resets it.
     */
    private boolean mDoSendingVerifyCode = false;
    /**
     * Kept so that delayShowInput can cancel a pending focus request before posting a new one.
     */
    private Runnable mDelayInputRunnable;

    private static final int MIN_PWD_LENGTH = 6;
    private static final int MAX_PWD_LENGTH = 20;

    /**
     * Server status codes that onSendVerifyCodeFailed handles specially. Any other code just shows
     * the server message.
     */
    private static final int CODE_CHECK_USER_EXIST = 10004;
    private static final int CODE_FDS_CHECK_ERROR = 20002;

    public static Fragment newInstance() {
        return new NewRegisterFragment();
    }

    public NewRegisterFragment() {
        mVerifyController = VerifycationController.newInstance();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_register_new;
    }

    @Override
    protected boolean hasSDKTitleBar() {
        return true;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        findViewById(R.id.find_tip).setVisibility(isTitleTipsVisible() ? View.VISIBLE : View.GONE);
        findViewById(R.id.service_link).setVisibility(isServiceLinkVisible() ? View.VISIBLE : View.GONE);

        mLoadingButton = (LoadingButton) findViewById(R.id.next_button);
        mPhoneWidget = (VerifycationWidget) findViewById(R.id.phone_verify);
        mVerifyCodeEditText = (EditText) findViewById(R.id.code_edit_text);
        mCodeCleanIv = (ImageView) findViewById(R.id.code_clean);

        mPasswordEditor = (PasswordEditor) findViewById(R.id.password_widget);
        TextView textView = (TextView) findViewById(R.id.service_link);
        textView.setText(Html.fromHtml(getResources().getString(R.string.server_link_pelneria_new)));

        findViewById(R.id.verification_divider1).setVisibility(View.GONE);
        findViewById(R.id.verification_divider2).setVisibility(View.GONE);

        // The dialog is built with this page's verify type, so subclasses that override
        // getVerifyType get a matching check.
        mChckDialog = new FDSCheckDialog(getActivity(), getVerifyType());

        // 初始化按钮状态
        mLoadingButton.setEnabled(false);
        mPhoneWidget.setState(2);
        mPasswordEditor.setShowPasswordModel(false);
        mPasswordEditor.getEditText().setText("");
        mPasswordEditor.getEditText().setHintTextColor(
                getResources().getColor(R.color.verification_hint_color));


        // 获取上次commit 的ssid
        mOldSsid = mVerifyController.getVerifycationSsid(getTimerType(), false);
        mOldPhoneNum = mVerifyController.getStoredInputValue(getTimerType(), false);


        // A countdown still running from an earlier visit means a code was already requested.
        // Restart the visible counter and restore that request's ssid and phone number.
        if (mVerifyController.checkCountTimeDuration(getTimerType())) {
            startCounter();
            mSsid = mVerifyController.getVerifycationSsid(getTimerType());
            mPhoneNumber = mVerifyController.getStoredInputValue(getTimerType());
            // If the stored ssid or phone is missing, the countdown cannot be used. Cancel it and
            // zero the stored time so the user can request a new code, and unlock the phone widget
            // only if the restored phone still validates.
            if (TextUtils.isEmpty(mSsid) || TextUtils.isEmpty(mPhoneNumber)) {
                mPhoneWidget.cancleCount();
                mVerifyController.saveVerifycationTime(getTimerType(), 0L);
                if (isPhoneValid()) {
                    mPhoneWidget.setState(1);
                    setPhoneNumber(mPhoneNumber);
                    delayShowInput(mVerifyCodeEditText);
                } else {
                    mPhoneWidget.setState(2);
                }
            } else {
                setPhoneNumber(mPhoneNumber);
                delayShowInput(mVerifyCodeEditText);
            }
        } else {
            mPhoneWidget.getEditText().setText("");
            delayShowInput(mPhoneWidget.getEditText());
        }
    }

    @Override
    protected void enterPage() {
        if (CpFrontBack.isAwake()) {
            CpPage page = new CpPage(Cp.page.REGISTER_PAGE);
            CpPage.enter(page);
        }
    }

    /**
     * Each call cancels any pending runnable first, so only the most recent field gets focus.
     * Focus and the soft keyboard come 500 ms later, with the cursor moved to the end of any
     * existing text.
     */
    @Override
    protected void delayShowInput(final EditText editText) {
        if (mDelayInputRunnable != null) {
            BaseApplication.getHandler().removeCallbacks(mDelayInputRunnable);
        }
        mDelayInputRunnable = new Runnable() {
            @Override
            public void run() {
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
                editText.requestFocus();
                if (editText.getText().length() > 0) {
                    editText.setSelection(editText.length());
                }
                showSoftInputWindow(editText);
            }
        };
        BaseApplication.getHandler().postDelayed(mDelayInputRunnable, 500);
    }

    /**
     * Hooks for subclasses. Here the service link is shown and the title tip is hidden.
     */
    protected boolean isServiceLinkVisible() {
        return true;
    }

    protected boolean isTitleTipsVisible() {
        return false;
    }


    /**
     * Ignores input that UtilTool.isPhone rejects, so neither the field nor mPhoneNumber changes
     * for such a value.
     */
    protected void setPhoneNumber(String phone) {
        if (UtilTool.isPhone(phone)) {
            mPhoneNumber = phone;
            mPhoneWidget.getEditText().setText(phone);
        }
    }

    protected void setNextButtonText(@StringRes int id) {
        mLoadingButton.setText(id);
    }


    @Override
    protected void initListener() {
        super.initListener();

        mPhoneWidget.setCallback(this);

        mPasswordEditor.setObserver(new IEditObserver() {
            @Override
            public void onMaskChanged(boolean hasMask) {
                // Reports the mask toggle as an event, with switch_id 1 when masked and 2 when
                // unmasked.
                if (hasMask) {
                    CpEvent.trig(Cp.event.PASSWORD_SWITCH_EVENT, "{\"switch_id\":\"1\"}");
                } else {
                    CpEvent.trig(Cp.event.PASSWORD_SWITCH_EVENT, "{\"switch_id\":\"2\"}");
                }
            }
        });


        findViewById(R.id.service_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputWindow();
                Cordova.startCommonWebActivity(getActivity(), ISessionFragment.SER_LINK, "");
            }
        });


        // Each of the three watchers updates its cached value and then re-runs checkDoneBtn, so
        // the button tracks all three inputs.
        mPhoneWidget.addEditTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onPhoneChanged();
            }
        });

        mVerifyCodeEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged();
            }
        });

        mCodeCleanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVerifyCodeEditText.setText("");
            }
        });

        mPasswordEditor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onPwdChanged();
            }

        });

        mLoadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the 6–20 length check that enabled the button, the editor's own format
                // check must pass before registering.
                if (mPasswordEditor.isPasswordFormatOk()) {
                    beginRegister();
                } else {
                    showResultTips(false, getResources().getString(R.string.session_pwd_format_tips));
                }
            }
        });

    }

    /**
     * Puts the button into loading state, then picks the ssid to verify against. If no ssid is
     * held but the phone still equals the one from the last request, the stored ssid is reused.
     * For example, a code sent to one number followed by an edit to a different number leaves
     * mSsid equal to mOldSsid with a changed phone, so the attempt stops with the code-not-sent
     * toast.
     */
    private void beginRegister() {
        setNextButtonStatus(1);
        if (TextUtils.isEmpty(mSsid)) {
            if (mPhoneNumber.equals(mOldPhoneNum)) {
                mSsid = mOldSsid;
            }
        } else if (mSsid.equals(mOldSsid) && !mPhoneNumber.equals(mOldPhoneNum)) {
            setNextButtonStatus(3);
            ToastUtils.showLongToast(R.string.register_code_not_sent);
            return;
        }

        // With no usable ssid, no code has been sent for this number, so the server check is
        // skipped. Only a successful server check of phone, code and ssid reaches onFinalStep.
        if (!TextUtils.isEmpty(mSsid)) {
            checkVerfyCode(mPhoneWidget.getInputText(),
                    mVerifyCodeEditText.getText().toString().trim(),
                    mSsid,
                    getVerifyType(), new VipAPICallback() {
                        @Override
                        public void onSuccess(Object response) {
                            super.onSuccess(response);
                            onFinalStep();
                        }

                        @Override
                        public void onFailed(VipAPIStatus serverStatus) {
                            super.onFailed(serverStatus);
                            setNextButtonStatus(3);
                            // A null status falls back to the generic network error text.
                            showResultTips(false, serverStatus != null ? serverStatus.getMessage() : getString(R.string.net_erro));
                        }
                    });
        } else {
            setNextButtonStatus(3);
            ToastUtils.showLongToast(R.string.register_code_not_sent);
        }
    }

    /**
     * Sends the phone number as user name and an MD5 digest of the password bytes rather than the
     * password itself. It also sends the ssid and code that were just verified.
     */
    protected void onFinalStep() {
        mPasswordEditor.hideSoftInput();

        LFRegistParam param = new LFRegistParam();
        param.setUserName(mPhoneNumber);
        param.setPassword(Md5Util.makeMd5Sum(mPassword.getBytes()));
        param.setSsid(mSsid);
        param.setCode(mVerifyCode);

        mController.register(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // Saves the user first, because doSuccessView reads it back through
                // LFUserEntityKeeper to choose which dialog to show.
                final LoginUserEntity entity = (LoginUserEntity) data;
                saveUserData(entity);
                AppDataManager.setGrowingIoUserId();
                updateAccountList(entity);
                setNextButtonStatus(4);
                doSuccessView();
            }

            @Override
            public void onFailed(VipAPIStatus serverStatus) {
                super.onFailed(serverStatus);
                setNextButtonStatus(3);
                showResultTips(false, serverStatus.getMessage());
            }
        });
    }

    /**
     * Reads the cached account history asynchronously, starting a new list if the cache is empty
     * or has no data. It then appends the new user name and writes the list back. Nothing checks
     * for duplicates, so a name already in the list is added again. Any exception is swallowed, so
     * a failure here does not affect registration.
     */
    private void updateAccountList(final LoginUserEntity entity) {
        try {
            JsonPersistence.getDataAsync(AccountHistrory.class, Constants.Path.ACCOUNT_CACHE_FILE, new JsonPersistence.JsonPersistenceCallback() {
                @Override
                public <T> void onResult(boolean result, T t) {
                    List<AccountName> list = null;

                    if (t != null) {
                        list = ((AccountHistrory) t).data;
                    }

                    if (list == null) {
                        list = new ArrayList<AccountName>();

                    }
                    AccountName accountName = new AccountName(entity.getUserName());
                    list.add(accountName);

                    JsonPersistence.saveJsonAsync(list, list.getClass(), Constants.Path.ACCOUNT_CACHE_FILE);
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Marks the entity with type 2000 and auto set to true, and stamps the current time before
     * persisting it as the stored access token.
     */
    private void saveUserData(LoginUserEntity entity) {
        entity.setType(2000);
        entity.setAuto(true);
        entity.setSaveTime(System.currentTimeMillis());
        LFUserEntityKeeper.writeAccessToken(entity);
    }

    /**
     * While a countdown runs, the widget state is left alone so the counter is not overridden.
     * Once it ends, the state follows phone validity.
     */
    private void onPhoneChanged() {
        mPhoneNumber = mPhoneWidget.getInputText();
        if (!mVerifyController.checkCountTimeDuration(getTimerType())) {
            if (isPhoneValid()) {
                mPhoneWidget.setState(1);
            } else {
                mPhoneWidget.setState(2);
            }
        }
        checkDoneBtn();
    }

    private void onCodeChanged() {
        mVerifyCode = mVerifyCodeEditText.getText().toString().trim();
        mCodeCleanIv.setVisibility(mVerifyCode.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        checkDoneBtn();
    }

    private void onPwdChanged() {
        mPassword = mPasswordEditor.getPassword().trim();
        checkDoneBtn();
    }

    private void checkDoneBtn() {
        if (isAllInputValid()) {
            mLoadingButton.setEnabled(true);
        } else {
            mLoadingButton.setEnabled(false);
        }
    }

    /**
     * Length is checked on the trimmed value, so padding with spaces cannot reach the 6-character
     * minimum.
     */
    private boolean isPwdValid() {
        return !TextUtils.isEmpty(mPassword) && mPassword.length() >= MIN_PWD_LENGTH && mPassword.length() <= MAX_PWD_LENGTH;
    }

    private boolean isAllInputValid() {
        return isPhoneValid() && isPwdValid() && isVerifyCodeValid();
    }

    /**
     * Reads the field directly and untrimmed, so a code of only spaces counts as present here
     * while mVerifyCode stores it trimmed to empty.
     */
    private boolean isVerifyCodeValid() {
        final String verifyCode = mVerifyCodeEditText.getText().toString();
        return !TextUtils.isEmpty(verifyCode);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);

    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    /**
     * Can fire after the fragment is gone, so it returns early if the fragment is detached or its
     * views are missing. Otherwise it re-evaluates the phone field now that the countdown has
     * ended.
     */
    @Override
    public void onTickFinish() {
        if (isDetached() || getActivity() == null || mPhoneWidget == null)
            return;
        onPhoneChanged();
    }

    @Override
    public void onRequestVerifiCode() {
        if (isPhoneValid() && !mPhoneWidget.isTimeValiable(getTimerType())) {
            doSecureCheck(mPhoneNumber);
        }
    }

    /**
     * Example: a 10-digit number fails on length before UtilTool.isPhone runs. An 11-digit number
     * must also pass UtilTool.isPhone.
     */
    private boolean isPhoneValid() {
        return !TextUtils.isEmpty(mPhoneNumber)
                && mPhoneNumber.length() == PHONE_NUMBER_LENGTH
                && UtilTool.isPhone(mPhoneNumber);
    }

    @Override
    protected void showResultTips(boolean success, String msg) {
        ToastUtils.showLongToast(msg);
    }

    /**
     * The flag is set before the dialog opens, so repeated taps cannot stack checks. Cancel and
     * failure reset the flag and the button. Confirming with a non-null entity passes the captcha
     * session id and code on to the code request; confirming with null only clears the flag.
     */
    private void doSecureCheck(String phoneNumber) {
        if (mDoSendingVerifyCode)
            return;
        mDoSendingVerifyCode = true;
        mChckDialog.doSecureCheck(phoneNumber, new FDSCheckDialog.IFdsObserver() {
            @Override
            public void onFDSCheckConfiam(SecureCheckEntity entity) {
                mDoSendingVerifyCode = false;
                if (entity != null) {
                    getVerfyCode(entity.getSessionId(), entity.getCaptchaCode());
                }
            }

            @Override
            public void onFDSCheckCancel() {
                mDoSendingVerifyCode = false;
                setNextButtonStatus(2);
            }

            @Override
            public void onFDSCheckFailed() {
                mDoSendingVerifyCode = false;
                setNextButtonStatus(2);
            }
        });
    }


    /**
     * Records the phone number as the last requested number before sending, so beginRegister
     * compares later edits against it.
     */
    private void getVerfyCode(String captchaSsid, String captchaCode) {
        mPhoneWidget.setState(2);
        mOldPhoneNum = mPhoneNumber;
        VerifyCodeParam param = new VerifyCodeParam();
        param.mobile = mPhoneNumber;
        param.verificationType = getVerifyType();
        param.captchaSsid = captchaSsid;
        param.captchaCode = captchaCode;


        requestVerfyCode(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object response) {
                // A success callback without a VerifyCode response is turned into a failure with
                // status 404 and handled the same way as a server error.
                if (response != null && response instanceof VerifyCode) {
                    onSendVerifyCodeSuccess((VerifyCode) response);
                } else {
                    final VipAPIStatus serverStatus = new VipAPIStatus(404, "获取不到验证码");
                    onSendVerifyCodeFailed(serverStatus);
                }
            }

            @Override
            public void onFailed(VipAPIStatus serverStatus) {
                onSendVerifyCodeFailed(serverStatus);
            }

        });
    }

    protected String getVerifyType() {
        return "VERIFY_PELNERIA_APP_REGISTER";
    }

    /**
     * Sets mSsid and mOldSsid to the same value, so beginRegister treats the code as matching the
     * current phone. Persisting the phone number and ssid with the countdown lets initView resume
     * after the page is reopened.
     */
    protected void onSendVerifyCodeSuccess(VerifyCode response) {
        mDoSendingVerifyCode = false;

        mSsid = response.getSsid();
        mOldSsid = mSsid;
        showResultTips(true, getString(R.string.verify_code_send_tip));
        startCounter();

        saveVerifyInfo(mPhoneNumber, response.getSsid());
    }


    /**
     * Stores the countdown duration, the phone number and the ssid under this page's timer type,
     * the values initView reads back.
     */
    private void saveVerifyInfo(String verifyValue, String ssid) {
        mVerifyController.saveVerifycationTime(getTimerType(), VerifycationController.VERIFY_CODE_DURATION);
        mVerifyController.saveInputValue(getTimerType(), verifyValue);
        mVerifyController.saveVerifycationSsid(getTimerType(), ssid);
    }

    protected int getTimerType() {
        return VerifycationController.VERIFY_REGISTER;
    }

    /**
     * Clears the ssid and stops the counter so a new code can be requested. Status 20002 goes back
     * to the security dialog. For status 10004 the tip depends on the timer type, so a subclass
     * with a different timer type shows the user-not-exist text instead.
     */
    protected void onSendVerifyCodeFailed(VipAPIStatus serverStatus) {
        mDoSendingVerifyCode = false;
        mSsid = null;
        mPhoneWidget.cancleCount();

        if (serverStatus.getCode() == CODE_FDS_CHECK_ERROR) {
            mChckDialog.fdsCheckError(serverStatus.getMessage());

        } else {
            if (serverStatus.getCode() == CODE_CHECK_USER_EXIST) {
                mPhoneWidget.setState(2);
                if (getTimerType() == VerifycationController.VERIFY_REGISTER) {
                    showResultTips(false, getString(R.string.register_phone_exist));
                } else {
                    showResultTips(false, getString(R.string.find_pwd_user_not_exist));
                }
            } else {
                showResultTips(false, serverStatus.getMessage());
            }
        }
    }

    /**
     * Moves the phone widget to state 2 before the count starts, the same state set when a code is
     * requested.
     */
    private void startCounter() {
        mPhoneWidget.setState(2);
        mPhoneWidget.startCount(null, getTimerType());
    }

    /**
     * Status 0 is idle and disabled, 1 is loading and disabled, 3 is failed and clickable again,
     * and 4 is success. Any other value, such as the 2 used after a cancelled security check, is
     * handled by the superclass. With no button inflated yet, only mCurrentStatus is updated.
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
                default:
                    super.setNextButtonStatus(status);
                    break;
            }
        }
    }

    /**
     * Reads the stored user back. A coupon flag shows the coupon dialog. Otherwise a pollen value
     * that is neither empty nor "0" shows the pollen dialog, and in any other case the page closes
     * at once. Both dialogs close the page when dismissed.
     */
    private void doSuccessView() {
        setNextButtonStatus(4);

        ToastUtils.showToast(R.string.regist_password_success);
        if (LFUserEntityKeeper.readAccessToken().isGiveCoupon()) {
            showSuccessDialog();
        } else if (!StringUtils.isEmpty(LFUserEntityKeeper.readAccessToken().getGivePollen()) && !"0".equals(LFUserEntityKeeper.readAccessToken().getGivePollen())) {
            showSuccessPollenDialog(LFUserEntityKeeper.readAccessToken().getGivePollen());
        } else finish();

    }


    private void showSuccessPollenDialog(String pollenNum) {
        Dialog dialog = null;
        try {
            // The pollen amount is inserted into the formatted tip string. Any failure while
            // building or showing the dialog is only printed, and the page then stays open.
            String pollenText = String.format(getString(R.string.reg_success_pollen_tips), pollenNum);
            dialog = new CustomDialogBuilder(getActivity())
                    .title(R.string.regist_success_dialog_title)
                    .text(pollenText)
                    .midBtn(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build();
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

    private void showSuccessDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.register_success_dialog, null);
            dialog.setContentView(view);


            findViewById(view, R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Both buttons dismiss the dialog, which triggers finish through the dismiss listener.
            // The second button also opens the screen provided by VipPMSCreator.
            findViewById(view, R.id.goto_btn).setOnClickListener(new View.OnClickListener() {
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
     * Hides the keyboard for all three inputs before closing the page.
     */
    @Override
    public void finish() {
        hideSoftInputWindow();
        super.finish();
    }

    protected void hideSoftInputWindow() {
        hideSoftInput(mPhoneWidget.getEditText(), mVerifyCodeEditText, mPasswordEditor.getEditText());
    }

    /**
     * Empty TextWatcher, so the listeners above need to override only afterTextChanged.
     */
    private class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
