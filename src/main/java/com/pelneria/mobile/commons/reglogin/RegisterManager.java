/*
 * Runs a registration form in two flows, mail (type 2) and phone (type 1), after an activity wires
 * its widgets in through the bind methods. The bound fields must be set before any click or
 * register() call, because the validators and the touch listener use them without null checks. A
 * click on the SMS or register button validates trimmed input, stores the first failed rule's text
 * in mCheckInfoMsg, and then posts an async DataServer request with mHandler as the reply target.
 * mHandler shows or hides progress on messages 23 and 24 and passes each parsed response to
 * complete(). complete() saves account data on success and reports every outcome through
 * IRegisterListener.
 */
package com.pelneria.mobile.commons.reglogin;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.InputMethedUtils;
import com.pelneria.mobile.commons.utils.NetUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.view.LFTextWatcher;
import com.britenix.lafaso.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RegisterManager {

    /**
     * The listener is checked at once because every outcome, including local validation errors, is
     * reported through it; the context is not checked, though the validators read string resources
     * from it.
     */
    public RegisterManager(BasicActivity context,
            IRegisterListener aIRegisterListener) {
        if (aIRegisterListener == null) {
            throw new NullPointerException();
        }
        mContext = context;
        mIRegisterListener = aIRegisterListener;
    }

    /**
     * Counted in GB18030 bytes by mInputFilter, not in characters, so a two-byte character uses
     * two units of this limit.
     */
    private final int mUserMaxLength = 20;
    private EditText mEditUserName;
    private EditText mEditPassword;
    private EditText mEditRePassword;
    private EditText mEditPhoneNum;
    private EditText mEditValideCode;
    private EditText mEditValideEmail;
    private TextView mUserNameClear;
    private TextView mPwdClear;
    private TextView mRePwdClear;
    private TextView mPhoneClear;
    private TextView mEmailClear;
    private View mTvSMS;
    private View mRegisterButton;
    /**
     * 2 selects the mail flow and 1 the phone flow. With any other value register() leaves check
     * false and reports 768 with whatever mCheckInfoMsg already holds.
     */
    private int mRegisterType;
    /**
     * Starts true, so registration is allowed before a checkbox is bound or changed.
     */
    private boolean mChoose = true;
    private BasicActivity mContext;
    private IRegisterListener mIRegisterListener;
    /**
     * Written only when a check fails, so after a passing check it still holds the text of the
     * last failure.
     */
    private String mCheckInfoMsg;
    /**
     * User name pattern for the mail flow: one or more characters from a Unicode range, digits,
     * ASCII letters, hyphen or underscore.
     */
    private final String mChecksum = "([\u4e00-\u9fa5\\da-zA-Z-_]+)";
    /**
     * Email shape: a local part of letters, digits, underscore, hyphen or dot, then @, then either
     * a bracketed dotted-number prefix or dotted domain labels, and ending in 2 to 4 letters or 1
     * to 3 digits with an optional closing bracket.
     */
    private final String mCalibration = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so
     * RegisterManager must be created on a thread that has one; DataServer replies and the
     * progress changes are then handled on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message aMsg) {
            super.handleMessage(aMsg);
            // 23 shows the progress dialog, 24 hides it, and MSG_WHAT_DATA_DONE carries a response object for
            // complete().
            switch (aMsg.what) {
                case 23:
                    showProgressDialog();
                    break;
                case 24:
                    dismissProgressDialog();
                    break;
                // DataServer posts this when an async request finishes, with the parsed response
                // object in obj.
                case DataServer.MSG_WHAT_DATA_DONE:
                    complete(aMsg.obj);
                    break;
            }
        }
    };

    //  对输入框的输入字符的字节长度进行限制，最长为mUserMaxLength个字节
    InputFilter mInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            // Adds the bytes already in the field, including any span being replaced, to the bytes
            // being inserted. Example: 18 bytes present plus 2 ASCII characters gives 20 and is
            // allowed, but 3 characters gives 21 and the whole insertion is dropped rather than
            // cut down to fit.
            try {
                int destLen = dest.toString().getBytes("GB18030").length;
                int sourceLen = source.toString().getBytes("GB18030").length;
                if (destLen + sourceLen > mUserMaxLength) {
                    source = "";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                source = "";
            }
            return source;
        }
    };

    /**
     * All clear views and both buttons share this listener; it picks the action by comparing
     * identity with the bound fields, so a click on a view that was never bound matches no branch.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mUserNameClear) {
                mEditUserName.setText("");
            } else if (v == mPwdClear) {
                mEditPassword.setText("");
            } else if (v == mRePwdClear) {
                mEditRePassword.setText("");
            } else if (v == mPhoneClear) {
                mEditPhoneNum.setText("");
            } else if (v == mEmailClear) {
                mEditValideEmail.setText("");
            } else if (v == mTvSMS) {
                // Progress is shown before validation; each failing path in getPhoneVerification
                // posts 24 to hide it again.
                mHandler.sendEmptyMessage(23);
                getPhoneVerification(mEditPhoneNum.getText().toString().trim());
                // Focus moves to the code field whether or not the request was actually sent.
                mEditValideCode.requestFocus();
                InputMethedUtils.showInputMethod(mContext, null, false);
            } else if (v == mRegisterButton) {
                // The analytics event fires before validation, so it counts taps rather than
                // successful registrations.
                MALLBI.getInstance(mContext).event_yonghuzhuce();
                InputMethedUtils.showInputMethod(mContext, null, false);
                register();
            }
        }
    };

    /**
     * On finger-up in a field, hides the other fields' clear buttons and shows the touched field's
     * one only if its trimmed text is non-empty. Each branch touches the other clear views, so all
     * five must be bound. The code field has no branch here.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v == mEditUserName) {
                    mPhoneClear.setVisibility(View.GONE);
                    mPwdClear.setVisibility(View.GONE);
                    mRePwdClear.setVisibility(View.GONE);
                    mEmailClear.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(mEditUserName.getText().toString()
                            .trim())) {
                        mUserNameClear.setVisibility(View.VISIBLE);
                    } else {
                        mUserNameClear.setVisibility(View.GONE);
                    }
                } else if (v == mEditPhoneNum) {
                    mUserNameClear.setVisibility(View.GONE);
                    mPwdClear.setVisibility(View.GONE);
                    mRePwdClear.setVisibility(View.GONE);
                    mEmailClear.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(mEditPhoneNum.getText().toString()
                            .trim())) {
                        mPhoneClear.setVisibility(View.VISIBLE);
                    } else {
                        mPhoneClear.setVisibility(View.GONE);
                    }

                } else if (v == mEditPassword) {
                    mUserNameClear.setVisibility(View.GONE);
                    mRePwdClear.setVisibility(View.GONE);
                    mPhoneClear.setVisibility(View.GONE);
                    mEmailClear.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(mEditPassword.getText().toString()
                            .trim())) {
                        mPwdClear.setVisibility(View.VISIBLE);
                    } else {
                        mPwdClear.setVisibility(View.GONE);
                    }

                } else if (v == mEditRePassword) {
                    mUserNameClear.setVisibility(View.GONE);
                    mPwdClear.setVisibility(View.GONE);
                    mPhoneClear.setVisibility(View.GONE);
                    mEmailClear.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(mEditRePassword.getText().toString()
                            .trim())) {
                        mRePwdClear.setVisibility(View.VISIBLE);
                    } else {
                        mRePwdClear.setVisibility(View.GONE);
                    }
                } else if (v == mEditValideEmail) {
                    mUserNameClear.setVisibility(View.GONE);
                    mPhoneClear.setVisibility(View.GONE);
                    mPwdClear.setVisibility(View.GONE);
                    mRePwdClear.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(mEditValideEmail.getText()
                            .toString().trim())) {
                        mEmailClear.setVisibility(View.VISIBLE);
                    } else {
                        mEmailClear.setVisibility(View.GONE);
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles it
            // normally, for example placing the cursor.
            return false;
        }
    };

    /**
     * 注册请求
     */
    public void register() {
            // An unchecked box reports 771 straight away, with no progress shown and no
            // validation.
            if (mChoose) {
                // Shown before validation, so each local failure below must post 24 to hide it.
                mHandler.sendEmptyMessage(23);

                String name = null;
                String pwd = null;
                String rePwd = null;
                String valideValues = null;
                boolean check = false;
                // Mail uses the user name and email fields. Phone sends the phone number as the
                // name and the SMS code as valideValues.
                switch (mRegisterType) {
                    case 2:
                        LFLog.log("register", "register type is mail");
                        name = mEditUserName.getText().toString().trim();
                        pwd = mEditPassword.getText().toString().trim();
                        rePwd = mEditRePassword.getText().toString().trim();
                        valideValues = mEditValideEmail.getText().toString()
                                .trim();
                        check = checkMailRegisterInfo(name, pwd, rePwd, valideValues);
                        break;
                    case 1:
                        LFLog.log("register", "register type is phoneNum");
                        name = mEditPhoneNum.getText().toString().trim();
                        pwd = mEditPassword.getText().toString().trim();
                        rePwd = mEditRePassword.getText().toString().trim();
                        valideValues = mEditValideCode.getText().toString().trim();
                        check = checkPhoneRegisterInfo(name, pwd, rePwd, valideValues);
                        break;
                    default:
                        break;
                }
                if (check) {
                    // Connectivity is checked only after validation, so field errors are reported
                    // even when offline.
                    if (NetUtils.isNetConnected(DataServer.getLFApplication())) {
                        // Progress stays visible until complete() hides it when the response
                        // arrives.
                        requestRegister(name, pwd, rePwd, valideValues);
                    } else {
                        mHandler.sendEmptyMessage(24);
                        mIRegisterListener.onRegisterError(
                                769,
                                mContext.getResources().getString(
                                        R.string.not_net_connect_err));
                    }
                } else {
                    mHandler.sendEmptyMessage(24);
                    mIRegisterListener.onRegisterError(
                            768,
                            mCheckInfoMsg);
                }
            } else {
                mIRegisterListener.onRegisterError(771,
                        mContext.getResources().getString(R.string.error_help));
            }
        }

    /**
     * 想服务器请求注册
     */
    public void requestRegister(String name, String pwd, String rePwd,
            String verificationCode) {
        // The fourth argument becomes userMail in the mail flow and verificationCode in the phone
        // flow; both password copies are sent even though they were checked to be equal.
        switch (mRegisterType) {
            case 2: {
                RegisterMailRequest mailRequest = new RegisterMailRequest(
                        RegLoginConstant.REQUEST_URL_MAIL_REGISTER);
                mailRequest.userName = name;
                mailRequest.password1 = pwd;
                mailRequest.password2 = rePwd;
                mailRequest.userMail = verificationCode;
                DataServer.asyncGetData(mailRequest, RegisterResponse.class,
                        mHandler);
                break;
            }
            case 1: {
                RegisterPhoneRequest phoneRequest = new RegisterPhoneRequest(
                        RegLoginConstant.REQUEST_URL_PHONE_REGISTER);
                phoneRequest.phoneNum = name;
                phoneRequest.password1 = pwd;
                phoneRequest.password2 = rePwd;
                phoneRequest.verificationCode = verificationCode;
                DataServer.asyncGetData(phoneRequest, RegisterResponse.class,
                        mHandler);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 检查输入并且发送获取电话验证码的请求
     * 
     * @param aMobile
     */
    public final void getPhoneVerification(String aMobile) {
        // Validation and connectivity are checked here only; requestPhoneVerification performs
        // neither check, so calling it directly skips both.
        boolean check = checkMobile(aMobile);
        if (check) {
            if (NetUtils.isNetConnected(DataServer.getLFApplication())) {
                requestPhoneVerification(aMobile);
            } else {
                mHandler.sendEmptyMessage(24);
                mIRegisterListener.onRegisterError(
                        769,
                        mContext.getResources().getString(
                                R.string.not_net_connect_err));
            }
        } else {
            mHandler.sendEmptyMessage(24);
            mIRegisterListener.onRegisterError(
                    768, mCheckInfoMsg);
        }
    }

    /**
     * 发送获取电话验证码的请求
     * 
     * @param aMobile
     */
    public void requestPhoneVerification(String aMobile) {
        // The reply is parsed as CheckVerificationResponse and reaches complete() through
        // mHandler.
        CheckVerificationRequest request = new CheckVerificationRequest(
                RegLoginConstant.REQUEST_URL_PHONECODE);
        request.phoneNum = aMobile;
        request.code = 3;
        DataServer.asyncGetData(request, CheckVerificationResponse.class,
                mHandler);
    }

    /**
     * 服务器请求成功的回调
     * 
     * @param aObj
     */
    private void complete(Object aObj) {
        // Hides progress first for every response, including object types that neither branch
        // below handles.
        mHandler.sendEmptyMessage(24);
        if (aObj instanceof CheckVerificationResponse) {
            CheckVerificationResponse checkVerificationResponse = (CheckVerificationResponse) aObj;
            switch (checkVerificationResponse.code) {
                // Reported as success with code 1030, which lets the listener tell a sent SMS code
                // apart from a finished registration (1010).
                case 1030:
                    mIRegisterListener
                            .onRegisterSuccess(1030);
                    break;
                // These codes take the same path as default: the server's code and msg go to
                // onRegisterError.
                case 1003:
                case 1021:
                case 1022:
                    mIRegisterListener.onRegisterError(
                            checkVerificationResponse.code,
                            checkVerificationResponse.msg);
                    break;
                default:
                    mIRegisterListener.onRegisterError(
                            checkVerificationResponse.code,
                            checkVerificationResponse.msg);
                    break;
            }
        } else if (aObj instanceof RegisterResponse) {
            RegisterResponse registerResponse = (RegisterResponse) aObj;
            switch (registerResponse.code) {
                // Only the first data entry is used: its id, sign and name are saved, and login
                // and remember are set before success is reported. A null or empty list turns 1010
                // into an error with the generic network message.
                case 1010:
                    ArrayList<RegisterResponse.RLTData> datas = registerResponse.data;
                    if (datas != null && datas.size() > 0) {
                        RegisterResponse.RLTData data = datas.get(0);
                        LFAccountManager.saveAccountInfo(data.userId,
                                data.userSign, data.username);
                        LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN);
                        //默认为记住用户名和用户密码
                        LFAccountManager.setRemember(LFAccountManager.VALUE_DO_REMEMBER);
                        mIRegisterListener
                                .onRegisterSuccess(registerResponse.code);
                    } else {
                        mIRegisterListener
                                .onRegisterError(
                                        registerResponse.code,
                                        mContext.getResources().getString(
                                                R.string.request_net_err));
                    }
                    break;
                default:
                    mIRegisterListener.onRegisterError(registerResponse.code,
                            registerResponse.msg);
                    break;
            }
        }

    }

    /**
     * True only for a non-empty number that Tools.matchUID_Phone accepts. Unlike
     * checkPhoneRegisterInfo, it sets the message but does not move focus.
     */
    public boolean checkMobile(String aMobile) {
        boolean result = false;
        if (TextUtils.isEmpty(aMobile)) {
            mCheckInfoMsg = mContext.getResources().getString(
                    R.string.error_info_mobile_null);
        } else {
            if (!Tools.matchUID_Phone(aMobile)) {
                mCheckInfoMsg = mContext.getResources().getString(
                        R.string.error_info_mobile_error);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Same pattern for an email: an empty value and a mismatch each set their own message.
     */
    public boolean checkMail(String mail) {
        boolean result = false;
        if (!TextUtils.isEmpty(mail)) {
            if (!Tools.matchEmail(mail)) {
                mCheckInfoMsg = mContext.getResources().getString(
                        R.string.error_info_email_error);
            } else {
                result = true;
            }
        } else {
            mCheckInfoMsg = mContext.getResources().getString(
                    R.string.error_info_email_null);
        }
        return result;
    }

    /**
     * Checks run in this order: phone present, phone format, password present, length 6 to 16,
     * password rule, repeat equal, code present. The first failure focuses its field, sets
     * mCheckInfoMsg and stops. Example: a valid phone with password "abc" fails the length check,
     * so the repeat and the code are never examined.
     */
    private boolean checkPhoneRegisterInfo(String phoneNum, String pwd,
            String rePwd, String code) {
        boolean result = false;
        if (!TextUtils.isEmpty(phoneNum)) {
            if (!Tools.matchUID_Phone(phoneNum)) {
                mEditPhoneNum.requestFocus();
                mCheckInfoMsg = mContext.getResources().getString(
                        R.string.error_info_mobile_error);
            } else {
                if (!TextUtils.isEmpty(pwd)) {
                    if (!Tools.testLength(pwd, 6, 16)) {
                        mEditPassword.requestFocus();
                        mCheckInfoMsg = mContext.getResources().getString(
                                R.string.error_info_password_third);
                    } else {
                        if (!Tools.checkPwdValide(pwd)) {
                            mEditPassword.requestFocus();
                            mCheckInfoMsg = mContext.getResources().getString(
                                    R.string.error_info_password_rule);
                        } else {
                            if (rePwd == null || !pwd.equals(rePwd)) {
                                mEditRePassword.requestFocus();
                                mCheckInfoMsg = mContext.getResources()
                                        .getString(
                                                R.string.error_info_repassword_tip);
                            } else {
                                if (TextUtils.isEmpty(code)) {
                                    mEditValideCode.requestFocus();
                                    mCheckInfoMsg = mContext.getResources()
                                            .getString(
                                                    R.string.verification_null);
                                } else {
                                    result = true;
                                }
                            }
                        }
                    }
                } else {
                    mEditPassword.requestFocus();
                    mCheckInfoMsg = mContext.getResources().getString(
                            R.string.error_info_password_first);
                }
            }
        } else {
            mEditPhoneNum.requestFocus();
            mCheckInfoMsg = mContext.getResources().getString(
                    R.string.error_info_mobile_null);
        }
        return result;
    }

    /**
     * Checks run in this order: name pattern and separators, name length 6 to 20, password
     * present, length 6 to 16, password rule, repeat equal, email present and format. The first
     * failure focuses its field and sets its message.
     */
    private boolean checkMailRegisterInfo(String userName, String pwd,
            String rePwd, String mail) {
        boolean result = false;
        if (!TextUtils.isEmpty(userName)) {
            // Besides the pattern, any adjacent pair of hyphen and underscore is rejected.
            // Example: "ab_-cd" fails here before its length is checked.
            if (!Tools.matchUserInfo(userName, mChecksum)
                    || userName.contains("--") || userName.contains("__")
                    || userName.contains("-_") || userName.contains("_-")) {
                mEditUserName.requestFocus();
                mCheckInfoMsg = mContext.getResources().getString(
                        R.string.error_info_uid_second);
            } else {
                if (!Tools.testLength(userName, 6, 20)) {
                    mEditUserName.requestFocus();
                    mCheckInfoMsg = mContext.getResources().getString(
                            R.string.error_info_uid_third);
                } else {
                    if (!TextUtils.isEmpty(pwd)) {
                        if (!Tools.testLength(pwd, 6,
                                16)) {
                            mEditPassword.requestFocus();
                            mCheckInfoMsg = mContext
                                    .getResources()
                                    .getString(
                                            R.string.error_info_password_third);
                        } else {
                            if (!Tools.checkPwdValide(pwd)) {
                                mEditPassword.requestFocus();
                                mCheckInfoMsg = mContext.getResources()
                                        .getString(
                                                R.string.error_info_password_rule);
                            } else {
                                if (rePwd == null || !pwd.equals(rePwd)) {
                                    mEditRePassword.requestFocus();
                                    mCheckInfoMsg = mContext
                                            .getResources()
                                            .getString(
                                                    R.string.error_info_repassword_tip);
                                } else {
                                    if (!TextUtils.isEmpty(mail)) {
                                        if (!Tools.matchEmail(mail)) {
                                            mEditValideEmail.requestFocus();
                                            mCheckInfoMsg = mContext
                                                    .getResources()
                                                    .getString(
                                                            R.string.error_info_email_error);
                                        } else {
                                            result = true;
                                        }
                                    } else {
                                        mEditValideEmail.requestFocus();
                                        mCheckInfoMsg = mContext
                                                .getResources()
                                                .getString(
                                                        R.string.error_info_email_null);
                                    }
                                }
                            }
                        }
                    } else {
                        mEditPassword.requestFocus();
                        mCheckInfoMsg = mContext
                                .getResources()
                                .getString(R.string.error_info_password_first);
                    }
                }
            }
        } else {
            mEditUserName.requestFocus();
            mCheckInfoMsg = mContext.getResources().getString(
                    R.string.error_info_uid_first);
        }
        return result;
    }

    /**
     * Type codes: 3 user name, 4 password, 5 repeat, 6 phone, 7 SMS code, 8 email. Other codes
     * still get the listeners but are not stored. Binding the same field twice adds a second text
     * watcher.
     */
    public void bindEditText(EditText editText, TextView tvClear, int type) {
        if (4 == type) {
            mEditPassword = editText;
            mPwdClear = tvClear;
        } else if (5 == type) {
            mEditRePassword = editText;
            mRePwdClear = tvClear;
        } else if (6 == type) {
            mEditPhoneNum = editText;
            mPhoneClear = tvClear;
        } else if (7 == type) {
            // The SMS code field keeps no clear view, so a clear view passed with type 7 gets the
            // click listener but matches no branch in it.
            mEditValideCode = editText;
        } else if (3 == type) {
            mEditUserName = editText;
            mUserNameClear = tvClear;
        } else if (8 == type) {
            mEditValideEmail = editText;
            mEmailClear = tvClear;
        }
        // The touch listener goes on every field; the watcher, focus listener and clear click are
        // added only when tvClear is non-null.
        editText.setOnTouchListener(mOnTouchListener);

        if (tvClear != null) {
            editText.addTextChangedListener(new LFTextWatcher(editText,
                    tvClear));
            editText.setOnFocusChangeListener(new LFOnFocusChange(tvClear));
            tvClear.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * mChoose is not read from the box's state at bind time; it stays true until the first change.
     */
    public void bindCheckBox(CheckBox aCheckBox) {
        aCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (buttonView.isChecked()) {
                    mChoose = true;
                } else {
                    mChoose = false;
                }
            }
        });
    }

    /**
     * 33 binds the SMS button and 34 the register button; any other code still gets the shared
     * click listener but matches no branch.
     */
    public void bindButton(View aView, int aBtnType) {
        if (33 == aBtnType) {
            mTvSMS = aView;
        } else if (34 == aBtnType) {
            mRegisterButton = aView;
        }

        aView.setOnClickListener(mOnClickListener);
    }

    /**
     * Does nothing when the manager was built with a null context.
     */
    private void showProgressDialog() {
        if (mContext != null && mContext instanceof BasicActivity) {
            mContext.showProgress();
        }
    }

    private void dismissProgressDialog() {
        if (mContext != null && mContext instanceof BasicActivity) {
            mContext.dismissProgress();
        }
    }

    /**
     * Must be 1 or 2 before register() or requestRegister() is called for a request to be built.
     */
    public void setRegisterType(int type) {
        mRegisterType = type;
    }

    public int getRegisterType() {
        return mRegisterType;
    }

}
