/*
 * Second step of binding a phone: sends a verification code to the number passed in, then binds
 * the number once the user types the code. The VerifycationWidget runs a countdown and, through
 * sendRequestCallBack, either takes an ssid it already holds or asks for a new code. A new code
 * first passes the FDSCheckDialog security check, and that check's session id and captcha go into
 * the code request. The bind request combines the code ssid, the typed code, and the password and
 * login token from the bundle. On success the returned user is stored as the logged-in user, a
 * login broadcast is sent, the container moves to fragment 6 and the account name is appended to
 * the cached history.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.sdk.uilib.widget.verifycationWidget.IVerifycationCallback;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationWidget;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Constants;
import com.britenix.lafaso.session.model.entity.AccountName;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.model.request.BindParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.session.model.result.AccountHistrory;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.ui.widget.FDSCheckDialog;
import com.velrara.sdk.uilib.widget.verifycationWidget.VerifycationController;

import java.util.ArrayList;
import java.util.List;

public class BindGetVerifyCodeFragment extends SessionFragment implements IVerifycationCallback {
    
    private TextView mSendVerificationTips;
    private EditText mVerificationCode;
    private VerifycationWidget mSendVeriCodeButton;
    private String mPwd;
    /**
     * Set while a security check is open so that a second check is not started. Each dialog
     * outcome clears it, and so does onSendVerifyCodeSuccess.
     */
    private boolean mDoSendingVeriCode = false;
    /**
     * Code session id sent with the bind request. It comes from the bundle, from a fresh code
     * request, or from the widget's saved value.
     */
    private String mVerifyCodeToken;
    private String mUserName = "";
    private boolean mIsShowRecent;
    private String mBindToken;
    /**
     * False until the first successful send. After that, each further success sets mIsShowRecent
     * so the tips switch to the resent wording.
     */
    private boolean mIsReSendVerfyCode;
    private FDSCheckDialog mChckDialog;
    
    @Override
    protected int provideLayoutResId() {
        return R.layout.bind_verify_code_layout;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mVerificationCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showResultTips(true, "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code enables the next button; no length or format check is made
                // here.
                if (s != null && s.length() > 0) {
                    mLoadingButton.setEnabled(true);
                } else {
                    mLoadingButton.setEnabled(false);
                }

            }
        });
        // The widget reports requests for a new code through onRequestVerifiCode.
        mSendVeriCodeButton.setCallback(this);
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        super.initData(v, savedInstanceState);
        if (mFragmentBundle != null) {
            mPwd = mFragmentBundle.getString("pwd");
            mBindToken = mFragmentBundle.getString("login_token");
        }
    }

    @Override
    public void addData(Bundle data) {
        super.addData(data);
        // When the user comes back to this page, the widget is put into state 1.
        if (isBack()) {
            mSendVeriCodeButton.setState(1);
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        setNextButtonStatus(0);
        showResultTips(true, "");
        mSendVerificationTips = (TextView) findViewById(v, R.id.send_verification_tips);
        mVerificationCode = (EditText) findViewById(v, R.id.verification_code);
        mSendVeriCodeButton = (VerifycationWidget)findViewById(v, R.id.verify_widget);
        // The dialog uses the same verification type string that getVerfyCode sends.
        mChckDialog = new FDSCheckDialog(getActivity(),"VERIFY_PELNERIA_APP_BIND_MOBILE");
        // Must follow the view lookups, because initBundleData checks mSendVerificationTips and
        // starts the countdown on mSendVeriCodeButton.
        initBundleData();
        setCursor(mVerificationCode, 0);
        registerEdits(mVerificationCode);
      
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // Status 1 is set before the bind request; the bind failure callback later sets
                // status 3.
                setNextButtonStatus(1);
                bindPhone();
                hideSoftInputWindow(mVerificationCode);
                break;
            default:
                break;
        }
    }
    
    private void doSecureCheck() {
        setNextButtonStatus(1);
        if (!mDoSendingVeriCode) {
            mDoSendingVeriCode = true;
            // The security check runs against the trimmed user name.
            mChckDialog.doSecureCheck(mUserName.trim(),new FDSCheckDialog.IFdsObserver() {
                @Override
                public void onFDSCheckConfiam(final SecureCheckEntity secureCheckEntity) {
                    mDoSendingVeriCode = false;
                    // A confirm with a null entity clears the flag but requests nothing, which
                    // leaves the button in status 1.
                    if (secureCheckEntity != null) {
                        getVerfyCode(secureCheckEntity.getSessionId(), secureCheckEntity.getCaptchaCode());
                    }
                }
                @Override
                public void onFDSCheckCancel() {
                    mDoSendingVeriCode = false;
                    // Cancel and failure both return the button to status 2 so the user can try
                    // again.
                    setNextButtonStatus(2);
                }
                @Override
                public void onFDSCheckFailed() {
                    mDoSendingVeriCode = false;
                    setNextButtonStatus(2);
                }
            });
        }
    }

  
	private void getVerfyCode(String captchaSsid, String captchaCode) {
        VerifyCodeParam param = new VerifyCodeParam();
        param.mobile = mUserName;
        param.verificationType = "VERIFY_PELNERIA_APP_BIND_MOBILE";
        param.captchaCode = captchaCode;
        param.captchaSsid = captchaSsid;
        requestVerfyCode(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object model) {
                super.onSuccess(model);
                VerifyCode v = (VerifyCode) model;
                mVerifyCodeToken = v.getSsid();
                // The new ssid is also handed to the widget under key 1000.
                mSendVeriCodeButton.saveVerifycationSsid(1000, mVerifyCodeToken);
                // Order matters here. onSendVerifyCodeSuccess reads mIsShowRecent, and
                // mIsReSendVerfyCode is set only afterwards. So the first send shows the
                // confirm-code tip, while the second and later sends show the resent text.
                if (mIsReSendVerfyCode) {
                    mIsShowRecent = true;
                }
                onSendVerifyCodeSuccess();
                mIsReSendVerfyCode = true;
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // Failure sets status 2 and stops the countdown.
                setNextButtonStatus(2);
                cancleTick();
                // security check failure is shown by the check dialog
                if (status.getCode() == 20002) {
                    mChckDialog.fdsCheckError(status.getMessage());
                } else {
                    showResultTips(false, getErrMsg(status));
                }
            }
        });
    }

	/**
	 * Used both after a fresh send and by the reuse path. It clears the sending flag, empties the
	 * typed code and writes the masked number into the tips. For an 11-digit name such as
	 * 12345678901, both branches show 123*****901.
	 */
	protected void onSendVerifyCodeSuccess() {
		this.mDoSendingVeriCode = false;
		mSendVeriCodeButton.setState(0);
		setNextButtonStatus(2);
		showResultTips(true, "");
		mVerificationCode.setText("");
		setCursor(mVerificationCode, 0);
		if (mIsShowRecent) {
			mSendVerificationTips.setText(getString(R.string.resent_to)
					+ mUserName.substring(0, 3) + "*****"
					+ mUserName.substring(8, 11));
		} else {
			mSendVerificationTips.setText(String.format(this
					.getString(R.string.register_confirm_code_tip), mUserName
					.substring(0, 3)
					+ "*****"
					+ mUserName.substring(8, mUserName.length())));
		}
	}

	private void bindPhone() {
		BindParam p = new BindParam();
		// The typed code is trimmed; the password and login token come as read from the bundle in
		// initData.
		p.setCode(mVerificationCode.getText().toString().trim());
		p.setUserName(mUserName);
		p.setSsid(mVerifyCodeToken);
		p.setPassword(mPwd);
		p.setLoginToken(mBindToken);
		mController.bind(p, new VipAPICallback() {

			@Override
			public void onSuccess(Object responseObject) {
				super.onSuccess(responseObject);
				// The countdown is stopped before the page changes.
				cancleTick();
				UserEntity newEntity = (UserEntity) responseObject;
				newEntity.setAuto(true);
				// The entity is marked auto, given type 2000 and stamped with the current time
				// before being wrapped with the bound-mobile flag and written.
				newEntity.setType(2000);
				newEntity.setSaveTime(System.currentTimeMillis());
				LoginUserEntity lue = new LoginUserEntity(newEntity);
				lue.setHasBoundMobile(true);
				LFUserEntityKeeper.writeAccessToken(lue);
				showResultTips(true, "");
				// Listeners learn of the login only after the token has been written.
				LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                Bundle b = new Bundle();
                if (mFragmentBundle != null) {
                    b.putAll(mFragmentBundle);
                }
                b.putString("username", mUserName);
                b.putBoolean("back", false);
                if (mContainer != null) {
                    // Navigation happens first; the history update runs asynchronously afterwards.
                    mContainer.changeFragment(6, b);
                } 
				
				//缓存用户名
                final AccountName name = new AccountName();
                name.setAccount(newEntity.getUserName());
                // Only a non-empty user name returned in the bind response is added to the
                // history.
                if (!TextUtils.isEmpty(name.getAccount())) {
                    //缓存AccountName历史
                    try {
                        JsonPersistence.getDataAsync(AccountHistrory.class, Constants.Path.ACCOUNT_CACHE_FILE, new JsonPersistence.JsonPersistenceCallback() {

                            @Override
                            public <T> void onResult(boolean succeed, T data) {
                                List<AccountName> accountHis = null;
                                if (data != null) {
                                    AccountHistrory entity = (AccountHistrory) data;
                                    accountHis = entity.data;
                                }
                                // A null result or a null list starts a new list. The name is
                                // appended at the end, and the whole list is saved back to the
                                // same file.
                                if (accountHis == null) {
                                    accountHis = new ArrayList<AccountName>();
                                } 
                                accountHis.add(name);
                                JsonPersistence.saveJsonAsync(accountHis, accountHis.getClass(), Constants.Path.ACCOUNT_CACHE_FILE);
                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
			}

			@Override
			public void onFailed(VipAPIStatus status) {
			    super.onFailed(status);
				showResultTips(false, getErrMsg(status));
			    // A failed bind sets status 3, whereas a failed code request sets status 2.
			    setNextButtonStatus(3);
			}
		});
	}

    @Override
    public void clear() {
        
    }
    
    /**
     * Reads the user name and any earlier code ssid from the bundle. If the name is shorter than 4
     * characters or the tips view is missing, the countdown is not started, so no code is sent.
     */
    private void initBundleData() {
        if (mFragmentBundle != null) {
            mUserName = mFragmentBundle.getString("username");
            mVerifyCodeToken = mFragmentBundle.getString("verify_code_token");
            if (!TextUtils.isEmpty(mUserName) && mSendVerificationTips != null) {
                if (mUserName.length() < 4) {
                    return;
                }
                mSendVeriCodeButton.startCount(sendRequestCallBack,VerifycationController.VERIFY_BIND_MOBILE);
            }
        }
    }
    
    /**
     * When the argument is true, the flow goes through the security check to a new code request.
     * When it is false, the ssid the widget holds is used and the flow goes straight to the
     * success handling, leaving mIsReSendVerfyCode and mIsShowRecent unchanged.
     */
    private VerifycationWidget.SendRequestCallBack sendRequestCallBack = new VerifycationWidget.SendRequestCallBack() {
        
        @Override
        public void callback(boolean needSendRequest) {
            if (needSendRequest) {
                doSecureCheck();
            } else {
                // reuse the code sent before
                mVerifyCodeToken = mSendVeriCodeButton.getVerifycationSsid(VerifycationController.VERIFY_BIND_MOBILE);
                onSendVerifyCodeSuccess();
            }
        }
    };
    
    
    private void cancleTick() {
        mSendVeriCodeButton.cancleCount();
    }
    
    @Override
    public void onTickFinish() {
        
    }
    
    @Override
    public void onRequestVerifiCode() {
        // Goes through the same callback as the first start, so a repeated request may also end up
        // reusing the widget's ssid.
        mSendVeriCodeButton.startCount(sendRequestCallBack,VerifycationController.VERIFY_BIND_MOBILE);
    }

}
