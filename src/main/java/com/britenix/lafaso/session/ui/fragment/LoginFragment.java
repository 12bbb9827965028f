/*
 * Password login screen. Text watchers keep the login button enabled only while both fields hold
 * text, and the button's click runs login. That method checks the input and sends an MD5 form and
 * a DES form of the password, together with the FDS view's session and captcha. It then either
 * hands off to the phone-binding fragment, or stores the token and the account history, or shows
 * the error. The other buttons close the activity, switch to the register fragment, or open the
 * session flow's password recovery and third-party logins. While a request runs, mCurrentStatus,
 * set through setNextButtonStatus, stops the input checks.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Constants;
import com.britenix.lafaso.session.model.entity.AccountName;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.request.LFLoginParam;
import com.britenix.lafaso.session.model.result.AccountHistrory;
import com.britenix.lafaso.session.utils.DesEncrypt;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.views.FDSView;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录：账号密码登录、第三方登录入口、注册与找回密码入口
 */
public class LoginFragment extends SessionFragment {
    /**
     * This is the key given to DesEncrypt for the desPassword field; DESKeySpec uses only its
     * first 8 bytes.
     */
    public static final String DES_KEY = "<DES_KEY>";

    private EditText mUserNameET;
    private PasswordEditor mPasswordEditor;
    private FDSView mFDSView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.login_fragment;
    }

    @Override
    protected void initView(View mainView) {
        super.initView(mainView);
        mUserNameET = (EditText) findViewById(mainView, R.id.username);
        mUserNameET.setHint(R.string.session_login_username_hint);
        // Brings up the phone keypad for the user name field.
        mUserNameET.setInputType(InputType.TYPE_CLASS_PHONE);
        mPasswordEditor = (PasswordEditor) findViewById(mainView, R.id.password_widget);
        mFDSView = new FDSView(FDSView.LOGIN, getActivity(), findViewById(mainView, R.id.secure_check_layout));
        setCursor(mUserNameET, 0);
        registerEdits(mUserNameET, mPasswordEditor.getEditText());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // One watcher serves both fields: any edit clears the result tip, and the button state is
        // checked again after the change.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showResultTips(true, "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check is skipped while a login is in flight, so typing cannot re-enable the
                // button in the middle of a request.
                if (mCurrentStatus != DOING) {
                    checkInput();
                }
            }
        };
        mUserNameET.addTextChangedListener(watcher);
        mPasswordEditor.addTextChangedListener(watcher);
        findViewById(R.id.login_close).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget_pwd).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
        findViewById(R.id.login_alipay).setOnClickListener(this);
    }

    private void checkInput() {
        // The user name counts only after trimming, so spaces alone keep the button disabled; the
        // password is taken as it is.
        if (mLoadingButton != null) {
            mLoadingButton.setEnabled(mUserNameET.getText().toString().trim().length() > 0
                    && mPasswordEditor.getPassword().length() > 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                login();
                break;
            case R.id.login_close:
                getActivity().finish();
                break;
            case R.id.login_register:
                if (mContainer != null) {
                    // The register link switches the container to its fragment at index 1 and
                    // passes no arguments.
                    mContainer.changeFragment(1, null);
                }
                break;
            case R.id.login_forget_pwd:
                SessionCreator.getSessionFlow().enterFindPassword(getActivity());
                break;
            case R.id.login_weixin:
                SessionCreator.getSessionFlow().enterWeiXinLogin(getActivity());
                break;
            case R.id.login_qq:
                SessionCreator.getSessionFlow().enterQQLogin(getActivity());
                break;
            case R.id.login_weibo:
                SessionCreator.getSessionFlow().enterWeiBoLogin(getActivity());
                break;
            case R.id.login_alipay:
                SessionCreator.getSessionFlow().enterAlipayLogin(getActivity());
                break;
            default:
                break;
        }
    }

    private void login() {
        final String userName = mUserNameET.getText().toString().trim();
        final String password = mPasswordEditor.getPassword();
        // An empty field stops the login here, with that field's hint shown as an error tip, and
        // no request is sent.
        if (TextUtils.isEmpty(userName)) {
            showResultTips(false, getString(R.string.session_login_username_hint));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showResultTips(false, getString(R.string.uilib_password_hint));
            return;
        }
        hideSoftInput(mUserNameET, mPasswordEditor.getEditText());
        // The DOING state also blocks checkInput in the watcher until setNextButtonStatus moves to
        // another state.
        setNextButtonStatus(DOING);
        LFLoginParam param = new LFLoginParam();
        param.setUserName(userName);
        // The password goes out twice: as an MD5 sum here, and DES-encrypted in desPassword below.
        param.setPassword(Md5Util.makeMd5Sum(password.getBytes()));
        param.setSessionId(mFDSView.getSessionId());
        // The captcha is sent only when the FDS view asks for a check; otherwise the field is
        // null.
        param.setCaptchaCode(mFDSView.isNeedCheck() ? mFDSView.getCaptchaCode() : null);
        param.setSource(SessionSupport.getSource());
        try {
            param.setDesPassword(DesEncrypt.encrypt(password, DES_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mController.login(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                LoginUserEntity entity = (LoginUserEntity) data;
                if (!TextUtils.isEmpty(entity.getLoginToken())) {
                    // 账号需先绑定手机才能完成登录
                    setNextButtonStatus(DONE);
                    // The bind-phone fragment (container index 4) receives the typed user name,
                    // the plain password and the token, so it can finish the login after binding.
                    Bundle bundle = new Bundle();
                    bundle.putString(USERNAME, userName);
                    bundle.putString("pwd", password);
                    bundle.putString("login_token", entity.getLoginToken());
                    if (mContainer != null) {
                        mContainer.changeFragment(4, bundle);
                    }
                    return;
                }
                setNextButtonStatus(SUCCESS);
                // The entity is stamped with type 2000, auto login and the current time before
                // LFUserEntityKeeper stores it, so the saved record carries these values.
                entity.setType(2000);
                entity.setAuto(true);
                entity.setSaveTime(System.currentTimeMillis());
                LFUserEntityKeeper.writeAccessToken(entity);
                // The history stores the name the server returned, not the one the user typed.
                saveAccount(entity.getUserName());
                // getActivity can be null if the fragment was detached while the request ran.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                setNextButtonStatus(FAILED);
                showResultTips(false, getErrMsg(status));
                // After any failure the FDS view runs its check again, so the next attempt can
                // include a captcha if one is now needed.
                mFDSView.doSecureCheck();
            }
        });
    }

    /**
     * Reads the cached history asynchronously, appends userName unless it is already present, and
     * writes the list back to the same file. Errors raised while starting the read are only
     * printed.
     */
    private void saveAccount(final String userName) {
        try {
            JsonPersistence.getDataAsync(AccountHistrory.class, Constants.Path.ACCOUNT_CACHE_FILE, new JsonPersistence.JsonPersistenceCallback() {
                @Override
                public <T> void onResult(boolean result, T data) {
                    AccountHistrory history = (AccountHistrory) data;
                    // A missing file and a history without data both start from an empty list; the
                    // result flag is not consulted.
                    List<AccountName> names = null;
                    if (history != null) {
                        names = history.data;
                    }
                    if (names == null) {
                        names = new ArrayList<AccountName>();
                    }
                    // The comparison is exact and case-sensitive, so "Abc" and "abc" are kept as
                    // two entries; a match ends the callback without writing.
                    for (AccountName name : names) {
                        if (userName.equals(name.getAccount())) {
                            return;
                        }
                    }
                    names.add(new AccountName(userName));
                    JsonPersistence.saveJsonAsync(names, names.getClass(), Constants.Path.ACCOUNT_CACHE_FILE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mPasswordEditor.setText("");
    }
}
