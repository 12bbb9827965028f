/*
 * Drives a screen that binds a phone number to an account signed in through a third-party
 * platform, in one of two modes chosen by whether an ssid argument was passed. With no ssid, the
 * user enters a phone number and requests a code, which runs after a secure-check dialog confirms
 * and then reveals the password area; checkVerfyCode verifies the code, and a bind request follows
 * carrying an MD5 of the new password. With an ssid, the code request also carries the session's
 * user token and secret, and the bind is sent directly with the entered code. Text watchers on the
 * phone, password and code fields keep the next button and the code button in step, while mPhone,
 * mPwd, mSsid and mVerifyCodeToken carry values from one step to the next. A successful bind
 * updates the stored login entity, broadcasts a login-success action, appends the phone to the
 * cached account list and closes the screen after a delay.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.velrara.sdk.uilib.widget.password.IEditObserver;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;
import com.velrara.sdk.uilib.widget.verifycationWidget.IVerifycationCallback;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationWidget;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Constants;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.search.ui.anim.AnimatorUtils;
import com.britenix.lafaso.session.model.entity.AccountName;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.model.request.ThirdBindParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.session.model.result.AccountHistrory;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.ui.widget.FDSCheckDialog;
import com.britenix.lafaso.utils.UtilTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the password editor's observer and the verification widget's callback; the widget
 * calls back into onRequestVerifiCode when the user asks for a code.
 */
public class ThirdPlatLonginBindFragent extends SessionFragment implements IEditObserver, IVerifycationCallback {
    /* 手机号最大长度 */
    public static final int PHONE_NUMBER_MAX_LENGTH = 11;
    private View mInputClean;
    private EditText mUsernameView;
    private View mPasswordGroup;
    private PasswordEditor mPasswordEditor;
    private TextView mLengthRequireTV;  // 密码长度要求
    private TextView mFormatRequireTV;  // 密码格式要求
    private VerifycationWidget mSendVeriCodeButton;
    private TextView mErroTipTv;
    /**
     * Set in initView from the intent extra "cur_fregment" being 10. When true, back only finishes
     * the screen, and the close after a successful bind waits an extra 1500 ms.
     */
    private boolean mShowNextStep; //是否显示下一步
    private FDSCheckDialog mChckDialog;
    /**
     * Last phone text that contained no '*'. It is used for validation, the code request, the bind
     * and the account cache.
     */
    private String mPhone;
    /**
     * Trimmed password text, refreshed after every password edit and hashed in bindPhone in reset
     * mode.
     */
    private String mPwd;
    /**
     * Empty or null selects the reset-password mode. In the other mode it is replaced by the ssid
     * returned from a successful code request.
     */
    private String mSsid;
    /**
     * Ssid returned by the code request, later passed to checkVerfyCode and set as the bind
     * request's ssid.
     */
    private String mVerifyCodeToken;
    /**
     * Key passed to every countdown call on the code widget (startCount, isTimeValiable); initView
     * switches it to 1004 when an ssid is present.
     */
    private int mVerifycationType = 1003;

    /**
     * Stores ssid under the "ssid" key that initView reads back; passing null or an empty string
     * gives the reset-password mode.
     */
    public static ThirdPlatLonginBindFragent newInstance(String ssid) {
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        ThirdPlatLonginBindFragent fragent = new ThirdPlatLonginBindFragent();
        fragent.setArguments(bundle);
        return fragent;
    }
    @Override
    protected int provideLayoutResId() {
        return R.layout.fragent_session_third_platform_bind;
    }
    @Override
    protected void initView(View parent) {
        super.initView(parent);
        mInputClean = findViewById(parent, R.id.edit_clean);
        mUsernameView = (EditText) findViewById(parent, R.id.username);
        mUsernameView.setHint(R.string.session_register_username_hint);
        //设置用户名最多为11位.
        mUsernameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_NUMBER_MAX_LENGTH)});
        mUsernameView.setInputType(InputType.TYPE_CLASS_PHONE);
        mPasswordEditor = (PasswordEditor) findViewById(R.id.password_widget);
        mErroTipTv = (TextView) findViewById(R.id.erro_tip);
        mPasswordEditor.setShowPasswordModel(false);
        mLengthRequireTV = (TextView) findViewById(parent, R.id.length_require);
        mLengthRequireTV.setActivated(false);
        mFormatRequireTV = (TextView) findViewById(parent, R.id.format_require);
        mFormatRequireTV.setActivated(false);

        mPasswordGroup = findViewById(R.id.password_view);
        setCursor(mUsernameView, 0);
        mSendVeriCodeButton = (VerifycationWidget) findViewById(parent, R.id.verify_widget);
        // Any other extra value, or a missing one, leaves mShowNextStep false, which makes
        // onBackPressed log the session out.
        mShowNextStep = getIntent().getIntExtra("cur_fregment", 0) == 10;
        if (getArguments() != null) {
            mSsid = getArguments().getString("ssid");
        }
        String type;
        // The same emptiness test on mSsid picks the mode throughout, in getVerfyCode, onClick,
        // checkBindBtnState and bindPhone.
        if (StringUtils.isEmpty(mSsid)) {
            //重置密码
            type = "VERIFY_PELNERIA_APP_RESET";
        } else {
            //修改手机号
            type = "VERIFY_PELNERIA_APP_CHANGE_MOBILE_NEW";
            mVerifycationType = 1004;
        }
        // The dialog gets the same type string that getVerfyCode later sends with the code
        // request.
        mChckDialog = new FDSCheckDialog(getActivity(), type);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Starts the widget countdown with whatever mVerifycationType holds at this point;
        // initView is where it becomes 1004.
        mSendVeriCodeButton.startCount(mVerifycationType);
    }

    /**
     * Shows the message, then posts a hide 2000 ms later on the same view. Every text watcher also
     * hides it as soon as the user types.
     */
    private void showErro(String erro) {
        mErroTipTv.setVisibility(View.VISIBLE);
        mErroTipTv.setText(erro);
        mErroTipTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideErro();
            }
        }, 2000);
    }

    private void hideErro() {
        mErroTipTv.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mPasswordEditor.setObserver(this);
        // Password watcher. Order matters in afterTextChanged: checkInput must set the rule
        // labels' activated flags before checkBindBtnState reads them.
        mPasswordEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideErro();
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput(s.toString().trim());
                checkBindBtnState();
                mPwd = s.toString().trim();
            }
        });

        mUsernameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideErro();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // Text containing '*' is not copied, so mPhone keeps the last value typed without
                // one.
                if (!phone.contains("*")) {
                    mPhone = phone;
                }
                // Phone validation is skipped while the inherited mCurrentStatus is 1.
                if (mCurrentStatus != 1) {
                    checkPhoneValid();
                }
                // The clear button shows only while the field has text. Clicking it empties the
                // field, which runs this watcher again and hides it.
                if (phone.length() > 0) {
                    mInputClean.setVisibility(View.VISIBLE);
                } else {
                    mInputClean.setVisibility(View.GONE);
                }
            }
        });
        mInputClean.setOnClickListener(this);
        mSendVeriCodeButton.setCallback(this);
        // Code-field watcher; every edit re-evaluates whether the next button can be pressed.
        mSendVeriCodeButton.addEditTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideErro();
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBindBtnState();
            }
        });
    }

    /**
     * Puts the code button in state 1 only when mPhone passes UtilTool.isPhone and isTimeValiable
     * is false for this mode's type; every other case gets state 2. Nothing changes until both the
     * username view and mLoadingButton exist.
     */
    private void checkPhoneValid() {
        if ((mUsernameView != null) && (mLoadingButton != null)) {
            if (UtilTool.isPhone(mPhone) && !mSendVeriCodeButton.isTimeValiable(mVerifycationType)) {
                mSendVeriCodeButton.setState(1);
            } else {
                mSendVeriCodeButton.setState(2);
            }
        }
    }

    /**
     * The visibility check makes this run once: later successful code requests leave the already
     * visible group alone.
     */
    private void showPasswordView() {
        if (mPasswordGroup.getVisibility() != View.VISIBLE) {
            mPasswordGroup.setVisibility(View.VISIBLE);
            AnimatorUtils.pullIn(mPasswordEditor, 200, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each animation frame places the editor at the top-margin dimension plus the
                    // animated offset.
                    float y = (float) animation.getAnimatedValue();
                    try {
                        // Frames can still arrive after the fragment is detached; getResources
                        // needs an attached host, so such frames are dropped.
                        if (!isAdded()) return;
                        int margin = getResources().getDimensionPixelOffset(R.dimen.session_password_top_margin);
                        mPasswordEditor.setY(margin + y);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 检测输入格式
     *
     * @param pwd
     */
    private void checkInput(String pwd) {
        // The activated flags set here are the password conditions checkBindBtnState reads in
        // reset mode. A passing rule gets the tick drawable on the left; a failing one has its
        // drawables cleared.
        if (mPasswordEditor.isPasswordLenOk()) {
            mLengthRequireTV.setActivated(true);
            Drawable myImage = getResources().getDrawable(R.drawable.register_tick);
            mLengthRequireTV.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
        } else {
            mLengthRequireTV.setActivated(false);
            mLengthRequireTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (mPasswordEditor.isPasswordFormatOk()) {
            mFormatRequireTV.setActivated(true);
            Drawable myImage = getResources().getDrawable(R.drawable.register_tick);
            mFormatRequireTV.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
        } else {
            mFormatRequireTV.setActivated(false);
            mFormatRequireTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 检测绑定按钮是否可点击
     */
    private void checkBindBtnState() {
        // Change-mobile mode needs non-empty code and phone text. Reset mode instead needs both
        // password rules met and a non-empty code, and does not look at the phone text. Both modes
        // keep the button disabled while mCurrentStatus is 1.
        if (!StringUtils.isEmpty(mSsid)) {
            //修改手机号
            if (!TextUtils.isEmpty(mSendVeriCodeButton.getInputText()) && !TextUtils.isEmpty(mUsernameView.getText().toString()) && mCurrentStatus != 1) {
                mLoadingButton.setEnabled(true);
            } else {
                mLoadingButton.setEnabled(false);
            }
        } else {
            if (mFormatRequireTV.isActivated() && mLengthRequireTV.isActivated() && !TextUtils.isEmpty(mSendVeriCodeButton.getInputText()) && mCurrentStatus != 1) {
                mLoadingButton.setEnabled(true);
            } else {
                mLoadingButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onMaskChanged(boolean isClose) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_clean:
                mUsernameView.setText("");
                break;
            // Reset mode verifies the code on the server first and binds only after it passes;
            // change-mobile mode binds straight away.
            case R.id.next_button:
                if (StringUtils.isEmpty(mSsid)) {
                    checkMobile();
                } else {
                    bindPhone();
                }
                break;
        }
    }

    /**
     * 倒数计时结束
     */
    @Override
    public void onTickFinish() {
    }

    /**
     * 获取验证码
     */
    @Override
    public void onRequestVerifiCode() {
        hideErro();
        // The widget reports through sendRequestCallBack whether a request is needed; the
        // countdown key is the mode's type.
        mSendVeriCodeButton.startCount(sendRequestCallBack, mVerifycationType);
    }

    private VerifycationWidget.SendRequestCallBack sendRequestCallBack = new VerifycationWidget.SendRequestCallBack() {
        @Override
        public void callback(boolean isNeed) {
            // The secure check runs only when the widget says a request is needed and mPhone is a
            // valid phone number.
            if (isNeed && UtilTool.isPhone(mPhone)) {
                doSecureCheck();
            }
        }
    };
    /**
     * 拉起fds验证
     */
    private void doSecureCheck() {
        // A confirmed check with a non-null entity passes its session id and captcha code to
        // getVerfyCode. A null entity, a cancel or a failure sends nothing.
        mChckDialog.doSecureCheck(mPhone, new FDSCheckDialog.IFdsObserver() {
            @Override
            public void onFDSCheckConfiam(SecureCheckEntity secureCheckEntity) {
                if (secureCheckEntity != null) {
                    getVerfyCode(secureCheckEntity.getSessionId(), secureCheckEntity.getCaptchaCode());
                }
            }

            @Override
            public void onFDSCheckCancel() {
            }

            @Override
            public void onFDSCheckFailed() {
            }
        });
    }

    /**
     * 取消倒计时
     */
    private void cancleTick() {
        mSendVeriCodeButton.cancleCount();
    }

    /**
     * 请求发送验证码
     */
    private void getVerfyCode(String captchaSsid, String captchaCode) {
        // Picks the type with the same rule as initView, so the code request and the secure-check
        // dialog agree.
        String type;
        if (StringUtils.isEmpty(mSsid)) {
            //重置密码
            type = "VERIFY_PELNERIA_APP_RESET";
        } else {
            //修改手机号
            type = "VERIFY_PELNERIA_APP_CHANGE_MOBILE_NEW";
        }
        VerifyCodeParam verifyCodeParam = new VerifyCodeParam();
        verifyCodeParam.mobile = mPhone;
        verifyCodeParam.captchaCode = captchaCode;
        verifyCodeParam.captchaSsid = captchaSsid;
        verifyCodeParam.verificationType = type;
        // Token and secret come from the current Session entity and are attached only when mSsid
        // is not blank, that is, in change-mobile mode.
        if (com.britenix.lafaso.utils.StringUtils.isNotBlank(mSsid)) {
            verifyCodeParam.ssid = mSsid;
            verifyCodeParam.userToken = Session.getUserEntity().userToken;
            verifyCodeParam.userSecret = Session.getUserEntity().userSecret;
        }
        requestVerfyCode(verifyCodeParam, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SDKSupport.hideProgress(getActivity());
                VerifyCode verifyCode = (VerifyCode) data;
                // Trace: in change-mobile mode with mSsid "a", a reply ssid "b" sets both
                // mVerifyCodeToken and mSsid to "b", and the password view stays hidden. In reset
                // mode mSsid stays empty and the password view is shown.
                mVerifyCodeToken = verifyCode.getSsid();
                if (!StringUtils.isEmpty(mSsid)) {
                    mSsid = mVerifyCodeToken;
                }
                if (StringUtils.isEmpty(mSsid)) {
                    showPasswordView();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                SDKSupport.hideProgress(getActivity());
                // Every failure stops the countdown before the code-specific handling below.
                cancleTick();
                if (status.getCode() == 10008) {
                    //token超时
                    final CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
                    builder.setCancelable(true);
                    // The dialog's only button dismisses it and finishes the screen.
                    builder.text(R.string.bind_mobile_getcode_timeout_tips).rightBtn(R.string.bind_mobile_getcode_timeout_ok, new CustomDialogOnClickListener() {
                        @Override
                        public boolean triggerDismiss(DialogInterface dialog) {
                            return true;
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).build().show();
                }  else if (status.getCode() == 20002) {
                    // Status 20002 hands the server message to the secure-check dialog; any other
                    // code shows the inline error.
                    mChckDialog.fdsCheckError(status.getMessage());
                } else {
                    showErro(getErrMsg(status));
                }
            }
        });
    }

    /**
     * 校验输入的验证码
     */
    private void checkMobile() {
        // Always sends the reset type, because onClick calls this only when mSsid is empty. It
        // uses the token from the last successful code request.
        checkVerfyCode(mPhone, mSendVeriCodeButton.getInputText(), mVerifyCodeToken, "VERIFY_PELNERIA_APP_RESET", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                hideErro();
                // On success the countdown stops and the bind request is sent straight away with
                // the same phone and code.
                mSendVeriCodeButton.cancleCount();
                bindPhone();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                showErro(getErrMsg(status));
                setNextButtonStatus(2);
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // Reads the stored login entity for the user token, secret and login type; the same stored
        // entity is read again and rewritten after success.
        LoginUserEntity userEntity = LFUserEntityKeeper.readAccessToken();
        ThirdBindParam bindParam = new ThirdBindParam();
        bindParam.setMobile(mPhone);
        bindParam.userToken=userEntity.userToken;
        bindParam.setUserSecret(userEntity.getUserSecret());
        bindParam.setSsid(mVerifyCodeToken);
        if (StringUtils.isEmpty(mSsid)) {
            //重置密码
            try {
                // Sends the MD5 of mPwd's bytes in the platform default charset. If hashing
                // throws, the trace is printed and the request goes out with no password set.
                bindParam.setPassword(Md5Util.makeMd5Sum(mPwd.getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            bindParam.setVerificationType("VERIFY_PELNERIA_APP_RESET");
            bindParam.setVerifyCode(mSendVeriCodeButton.getInputText());
            // getLoginType throws for unmapped types, and that exception leaves bindPhone before
            // any request is sent.
            bindParam.setThirdAppkey(getLoginType(userEntity.getType()));
        } else {
            //修改手机号
            bindParam.setCode(mSendVeriCodeButton.getInputText());
        }
        mController.thirdBind(bindParam, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                hideErro();
                cancleTick();
                LoginUserEntity userEntity = LFUserEntityKeeper.readAccessToken();
                // Only reset mode with a non-null reply copies the returned ssid into the stored
                // entity. Both modes record the phone as user name and mark the mobile as bound.
                if (data != null && StringUtils.isEmpty(mSsid)) {
                    LoginUserEntity loginUserEntity = (LoginUserEntity) data;
                    String ssid = loginUserEntity.getSsid();
                    userEntity.setSsid(ssid);
                }
                userEntity.setUserName(mPhone);
                userEntity.setHasBoundMobile(true);
                // The entity is written back before the login-success broadcast goes out.
                LFUserEntityKeeper.writeAccessToken(userEntity);
                //发送登录成功的广播
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                // Reads the account cache asynchronously. A missing result or a null list starts a
                // new list, and the phone is appended as a new entry without checking for an
                // existing one before the list is saved back.
                JsonPersistence.getDataAsync(AccountHistrory.class, Constants.Path.ACCOUNT_CACHE_FILE, new JsonPersistence.JsonPersistenceCallback() {
                    @Override
                    public <T> void onResult(boolean res, T t) {
                        List<AccountName> accountNames = null;
                        if (null != t) {
                            AccountHistrory accountHistrory = (AccountHistrory) t;
                            accountNames = (List) accountHistrory.data;
                        }
                        if (accountNames == null) {
                            accountNames = new ArrayList<>();
                        }
                        AccountName name = new AccountName();
                        name.setAccount(mPhone);
                        accountNames.add(name);
                        JsonPersistence.saveJsonAsync(accountNames, accountNames.getClass(), Constants.Path.ACCOUNT_CACHE_FILE);
                    }
                });
                // Status 4 switches to the success look and schedules the screen to close; see
                // setNextButtonStatus.
                setNextButtonStatus(4);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                showErro(getErrMsg(status));
                // A failed bind shows the server message and sets next-button status 3. A failed
                // code check in checkMobile sets status 2 instead.
                setNextButtonStatus(3);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Outside the next-step flow, back logs the session out, closes this screen and starts the
        // normal login flow. Any exception along the way is only printed.
        if (!mShowNextStep) {
            try {
                Session.logout();
                finish();
                SessionCreator.getSessionFlow().enterNormalLogin(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    /**
     * The base class handles every status first; this override only adds the bind-success case.
     */
    @Override
    protected void setNextButtonStatus(int status) {
        super.setNextButtonStatus(status);
        switch (status) {
            case 4:
                mSendVeriCodeButton.setState(2);
                mLoadingButton.setText(R.string.session_login_other_login_bind_success);
                mLoadingButton.setBackgroundResource(R.drawable.btn_f6_white_green);
                mLoadingButton.setTextColor(Color.parseColor("#71B44E"));
                mLoadingButton.showLeftIcon(R.drawable.button_get);
                // Trace: with mShowNextStep false the screen finishes 2000 ms after success. With
                // it true, a second 1500 ms delay is queued, so it finishes after about 3500 ms.
                ThreadPoolUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mShowNextStep) {
                            ThreadPoolUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1500);
                        } else {
                            finish();
                        }
                    }
                }, 2000);
                break;
        }
    }

    /**
     * Maps the stored numeric login type (3000, 4000, 5000 or 6000) to the key string sent as the
     * third app key. Any other value throws a RuntimeException.
     */
    private String getLoginType(int type) {
        String loginType;
        switch (type) {
            case 3000:
                loginType = "WEIXIN";
                break;
            case 4000:
                loginType = "WEIBO";
                break;
            case 5000:
                loginType = "QQ";
                break;
            case 6000:
                loginType = "ALIPAY";
                break;
            default:
                throw new RuntimeException("unexcept longin type " + type);
        }
        return loginType;
    }

    @Override
    protected void enterPage() {
        // The page entry is recorded only while CpFrontBack reports the app as awake.
        if (CpFrontBack.isAwake()) {
            CpPage.enter(new CpPage(Cp.page.BIND_MOBILE_PHONE_THIRD_PLATFORM));
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();

    }

    /**
     * Hides the soft keyboard, using the username field as the anchor view.
     */
    public void keyboardOff() {
        Utils.keyboardOff(getContext(), mUsernameView);
    }
}
