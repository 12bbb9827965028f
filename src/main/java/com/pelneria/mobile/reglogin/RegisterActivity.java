/*
 * Builds a sign-up screen where the user registers either with a phone number and SMS code or with
 * a user name and e-mail address, and hands field, checkbox and button handling to a
 * RegisterManager. initContentView inflates the layout, binds each widget to that manager with an
 * integer key, and builds the agreement link. onResume then reads the stored "registerStyle"
 * preference to decide whether both tabs are offered or only one form is shown. customOnClick
 * swaps forms when a tab is tapped, and the listener reacts to manager results by closing the
 * screen or running a 60-second countdown on the SMS button.
 */
package com.pelneria.mobile.reglogin;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.reglogin.IRegisterListener;
import com.pelneria.mobile.commons.reglogin.RegisterManager;
import com.pelneria.mobile.commons.utils.InputMethedUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.view.LFSlipPwdView;
import com.pelneria.mobile.html5.BasicWebviewActivity;
import com.britenix.lafaso.R;

public class RegisterActivity extends BasicActivity {

    /**
     * These values are shared with RegisterManager.setRegisterType and the stored "registerStyle"
     * preference. The value 3 is only read from the preference, where it means both tabs are
     * shown; it is never passed to the manager.
     */
    public static final int REGISTER_FLAG_PHONE = 1;
    public static final int REGISTER_FLAG_EMAIL = 2;
    private static final int REGISTER_FLAG_ALL = 3;
    /**
     * Starts in both-modes and is overwritten on every onResume from the preference, which also
     * falls back to 3 when nothing was stored.
     */
    private int mRegisterFlag = REGISTER_FLAG_ALL;

    private RegisterManager mRegisterManager;

    /**
     * mRegisterArea and line_below_register_linear are hidden when the preference allows only one
     * mode, and shown in the both-modes default path.
     */
    private RelativeLayout mRegisterArea, mPhoneArea, mUserNameArea, mValideCodeArea, mEmailArea;
    private View line_below_register_linear;
    private TextView mPhoneRegister, mEmailRegister;
    private TextView mPhoneClear, mUserNameClear, mPwdClear, mRePwdClear, mRegisterButton,
            agreement, valideCode, mEmailClear;
    private TextView mGetSMS = null;
    /**
     * A new timer is created each time the manager reports code 1030, and it is cancelled in
     * onDestroy so its ticks stop touching views after the screen is gone.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Countdown length in seconds. It is multiplied by 1000L to get milliseconds, so 60 gives
     * 60000 ms with one tick each second.
     */
    private final int TIMERDELAY = 60;
    private EditText mEditUserName, mEditPhoneNum, mEditValideCode, mEditPassword, mEditRePassword
            , mEditValideEmail;
    /**
     * Toggle whose open and close callbacks switch both password fields between visible and masked
     * text.
     */
    private LFSlipPwdView mSlipPwdView;

    /**
     * Handles the agreement link and the two mode tabs. Any other view routed here only hides the
     * clear buttons and the keyboard.
     */
    @Override
    protected void customOnClick(View v) {
        if (v == agreement) {
            // Opens the agreement page in the app's web view screen, passing the URL and the
            // localized title as extras.
            Intent intent = new Intent(RegisterActivity.this, BasicWebviewActivity.class);
            intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,
                    LFProperty.REQUEST_URL_AGREEMENT);
            intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,
                    getResources().getString(R.string.register_text_agreement));
            startActivity(intent);
        } else if (v == mEmailRegister) {
            // 收起键盘
            InputMethedUtils.showInputMethod(RegisterActivity.this, null, false);

            // The manager is told the new mode before the rows are swapped. Focus goes to the
            // user-name field, the phone and code rows are hidden, and the user-name and e-mail
            // rows are shown.
            setRegisterType(REGISTER_FLAG_EMAIL);
            mEditUserName.requestFocus();
            mPhoneArea.setVisibility(View.GONE);
            mValideCodeArea.setVisibility(View.GONE);
            mUserNameArea.setVisibility(View.VISIBLE);
            mEmailArea.setVisibility(View.VISIBLE);
            // Both passwords are emptied on every tab switch, so a typed password never carries
            // from one form to the other.
            mEditPassword.setText("");
            mEditRePassword.setText("");
            mSlipPwdView.setRememberStatus(true);
            valideCode.setText(R.string.register_tip4);
            // The selected tab gets the tab background and dark text; the other tab gets the white
            // background and grey text.
            mEmailRegister.setBackgroundResource(R.drawable.tab_bg_select);
            mEmailRegister.setTextColor(getResources().getColor(R.color.color_333333));
            mPhoneRegister
                    .setBackgroundResource(R.drawable.common_rectangle_ffffff);
            mPhoneRegister.setTextColor(getResources().getColor(R.color.color_999999));
        } else if (v == mPhoneRegister) {
            // 收起键盘
            InputMethedUtils.showInputMethod(RegisterActivity.this, null, false);

            // Mirror of the e-mail branch. The mode is set to phone, focus goes to the phone
            // field, the user-name and e-mail rows are hidden, and the phone and code rows are
            // shown.
            setRegisterType(REGISTER_FLAG_PHONE);
            mEditPhoneNum.requestFocus();
            mUserNameArea.setVisibility(View.GONE);
            mEmailArea.setVisibility(View.GONE);
            mPhoneArea.setVisibility(View.VISIBLE);
            mValideCodeArea.setVisibility(View.VISIBLE);
            mEditPassword.setText("");
            mEditRePassword.setText("");
            mSlipPwdView.setRememberStatus(true);
            valideCode.setText(R.string.register_tip);
            mEmailRegister
                    .setBackgroundResource(R.drawable.common_rectangle_ffffff);
            mEmailRegister.setTextColor(getResources().getColor(R.color.color_999999));
            mPhoneRegister.setBackgroundResource(R.drawable.tab_bg_select);
            mPhoneRegister.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            hideSoftInputMethod();
        }

    }

    /**
     * Hides the same five clear buttons that dispatchTouchEvent hides on each touch-down, then
     * closes the keyboard.
     */
    private void hideSoftInputMethod() { // 收起键盘
        mUserNameClear.setVisibility(View.GONE);
        mPwdClear.setVisibility(View.GONE);
        mRePwdClear.setVisibility(View.GONE);
        mPhoneClear.setVisibility(View.GONE);
        mEmailClear.setVisibility(View.GONE);
        InputMethedUtils.showInputMethod(RegisterActivity.this, null, false);
    }

    /**
     * Creates the RegisterManager before any widget is bound, because every bind call below goes
     * through it. Returns the inflated view without attaching it to a parent.
     */
    @Override
    public View initContentView() {
        hasBottomMenu = false;
        // mIRegisterListener is set by a field initializer, so it already exists when the manager
        // is constructed here.
        mRegisterManager = new RegisterManager(this, mIRegisterListener);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.register, null, false);

        line_below_register_linear = contentView.findViewById(R.id.line_below_register_linear);
        mRegisterArea = (RelativeLayout) contentView.findViewById(R.id.register_linear);
        mPhoneArea = (RelativeLayout) contentView.findViewById(R.id.register_phone_layout);
        mUserNameArea = (RelativeLayout) contentView.findViewById(R.id.register_name_layout);
        mValideCodeArea = (RelativeLayout) contentView.findViewById(R.id.register_valide_code);
        mEmailArea = (RelativeLayout) contentView.findViewById(R.id.register_mail_layout);

        mEmailRegister = (TextView) contentView.findViewById(R.id.mail_register_text);
        mPhoneRegister = (TextView) contentView.findViewById(R.id.phone_register_text);
        mEmailRegister.setOnClickListener(this);
        mPhoneRegister.setOnClickListener(this);

        mEditPhoneNum = (EditText) contentView.findViewById(R.id.et_phone_name);
        mEditUserName = (EditText) contentView.findViewById(R.id.et_username);
        mEditPassword = (EditText) contentView.findViewById(R.id.et_pwd);
        mEditRePassword = (EditText) contentView.findViewById(R.id.et_confirm);
        mEditValideCode = (EditText) contentView.findViewById(R.id.et_sms);
        mEditValideEmail = (EditText) contentView.findViewById(R.id.et_register_mail);

        mUserNameClear = (TextView) contentView.findViewById(R.id.tv_username_clear);
        mPhoneClear = (TextView) contentView.findViewById(R.id.tv_phone_clear);
        mPwdClear = (TextView) contentView.findViewById(R.id.tv_pwd_clear);
        mRePwdClear = (TextView) contentView.findViewById(R.id.tv_pwd2_clear);
        mEmailClear = (TextView) contentView.findViewById(R.id.tv_register_clear);

        mGetSMS = (TextView) contentView.findViewById(R.id.send_sms);
        agreement = (TextView) contentView.findViewById(R.id.rb_text);
        mRegisterButton = (TextView) contentView.findViewById(R.id.register_button);
        valideCode = (TextView) contentView.findViewById(R.id.register_tip);
        mSlipPwdView = (LFSlipPwdView) contentView.findViewById(R.id.tv_show_password);
        // Both password fields switch together. setSelection runs after each switch to update the
        // clear buttons and move the cursor to the end of the text.
        mSlipPwdView.setSlipOnOffClick(new LFSlipPwdView.ISlipOnOffClick() {
            @Override
            public void OnOpen() {
                mEditPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditRePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                setSelection();
            }

            @Override
            public void OnClose() {
                mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditRePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                setSelection();
            }
        });
        CheckBox aCheckBox = (CheckBox) contentView.findViewById(R.id.rb_button);
        // Builds the agreement text as HTML: a plain prefix followed by the underlined agreement
        // title in the accent color. The whole view is clickable and opens the agreement page
        // through customOnClick.
        agreement.setText(Html.fromHtml("<font color='#000000' size=12 color='#333333'>"
                + getString(R.string.register_agree)
                + "</font><u><font color='#F50050'>"
                + getString(R.string.register_lf_user_agreement)
                + "</font></u>"));
        agreement.setOnClickListener(this);

        // Each field is handed to RegisterManager with its clear button and an integer key. The
        // SMS code field passes null because it has no clear button here.
        mRegisterManager.bindCheckBox(aCheckBox);
        mRegisterManager.bindEditText(mEditUserName, mUserNameClear, 3);
        mRegisterManager.bindEditText(mEditPhoneNum, mPhoneClear, 6);
        mRegisterManager.bindEditText(mEditPassword, mPwdClear, 4);
        mRegisterManager.bindEditText(mEditRePassword, mRePwdClear,
                5);
        mRegisterManager.bindEditText(mEditValideCode, null, 7);
        mRegisterManager.bindEditText(mEditValideEmail, mEmailClear, 8);

        mRegisterManager.bindButton(mRegisterButton, 34);
        mRegisterManager.bindButton(mGetSMS, 33);
        return contentView;
    }

    /**
     * Receives results from RegisterManager. Each callback first closes the progress dialog.
     */
    private IRegisterListener mIRegisterListener = new IRegisterListener() {

        @Override
        public void onRegisterSuccess(int aCode) {
            dismissDlg();
            // Code 1010 returns RESULT_OK to the caller and closes the screen, and code 1030
            // starts the SMS countdown. Any other success code only dismisses the dialog.
            if (1010 == aCode) {
                setResult(RESULT_OK);
                finish();
            } else if (1030 == aCode) {
                // Counts down 60 s in 1 s ticks. While counting, the SMS button is not clickable
                // and shows the remaining whole seconds; for example, 59400 ms left gives 59400 /
                // 1000 = 59. onFinish makes the button clickable again and shows the resend text.
                mCountDownTimer = new CountDownTimer(TIMERDELAY * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mGetSMS.setTextColor(getResources().getColor(R.color.color_f50050));
                        mGetSMS.setClickable(false);
                        mGetSMS.setText(getString(R.string.register_time
                                , (millisUntilFinished / 1000)));
                        // The hint switches to the countdown tip while ticking and back to the
                        // normal phone tip in onFinish.
                        valideCode.setText(R.string.register_tip3);
                    }

                    @Override
                    public void onFinish() {
                        mGetSMS.setTextColor(getResources().getColor(R.color.color_f50050));
                        mGetSMS.setClickable(true);
                        mGetSMS.setText(getString(R.string.mylafaso_bindPhone_text_verifi_again));
                        valideCode.setText(R.string.register_tip);
                    }
                }.start();
            }
        }

        @Override
        public void onRegisterError(int aCode, String aMsgErr) {
            dismissDlg();
            showErrorDialog(aMsgErr);
        }
    };

    /**
     * Re-reads the allowed mode on every resume, so a value that RegisterTypeService stored while
     * this screen was in the background takes effect when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 从配置中获取注册方式
        mRegisterFlag = PreferUtils.getInt("registerStyle", REGISTER_FLAG_ALL);
        // Value 3 offers both tabs. Values 1 and 2 hide the tab area and force that one form. Any
        // other stored value leaves the layout untouched.
        switch (mRegisterFlag) {
            case REGISTER_FLAG_ALL:
                int temp = 0; // 防护处理，避免RegisterManager中未初始化的情况
                if (null != mRegisterManager) {
                    temp = mRegisterManager.getRegisterType();
                }

                // With both modes allowed, the manager's current mode is kept, so resuming does
                // not reset the chosen form. A mode that is neither 1 nor 2, including the 0 used
                // when the manager is missing, falls to the default branch, which selects e-mail
                // and shows the tab area and divider.
                switch (temp) {
                    case REGISTER_FLAG_EMAIL:
                        mPhoneArea.setVisibility(View.GONE);
                        mValideCodeArea.setVisibility(View.GONE);
                        mUserNameArea.setVisibility(View.VISIBLE);
                        mEmailArea.setVisibility(View.VISIBLE);
                        valideCode.setText(R.string.register_tip4);
                        break;
                    case REGISTER_FLAG_PHONE:
                        mUserNameArea.setVisibility(View.GONE);
                        mEmailArea.setVisibility(View.GONE);
                        mPhoneArea.setVisibility(View.VISIBLE);
                        mValideCodeArea.setVisibility(View.VISIBLE);
                        valideCode.setText(R.string.register_tip);
                        break;
                    default:
                        setRegisterType(REGISTER_FLAG_EMAIL);
                        mRegisterArea.setVisibility(View.VISIBLE);
                        line_below_register_linear.setVisibility(View.VISIBLE);
                        mPhoneArea.setVisibility(View.GONE);
                        mValideCodeArea.setVisibility(View.GONE);
                        mUserNameArea.setVisibility(View.VISIBLE);
                        mEmailArea.setVisibility(View.VISIBLE);
                        valideCode.setText(R.string.register_tip4);
                        break;
                }
                break;
            // Only phone is allowed: the mode is forced to phone, and the tab area and its divider
            // are hidden.
            case REGISTER_FLAG_PHONE:
                setRegisterType(REGISTER_FLAG_PHONE);
                mRegisterArea.setVisibility(View.GONE);
                line_below_register_linear.setVisibility(View.GONE);
                mUserNameArea.setVisibility(View.GONE);
                mEmailArea.setVisibility(View.GONE);
                mPhoneArea.setVisibility(View.VISIBLE);
                mValideCodeArea.setVisibility(View.VISIBLE);
                valideCode.setText(R.string.register_tip);
                break;
            // Only e-mail is allowed: the mode is forced to e-mail, and the tab area and its
            // divider are hidden.
            case REGISTER_FLAG_EMAIL:
                setRegisterType(REGISTER_FLAG_EMAIL);
                mRegisterArea.setVisibility(View.GONE);
                line_below_register_linear.setVisibility(View.GONE);
                mPhoneArea.setVisibility(View.GONE);
                mValideCodeArea.setVisibility(View.GONE);
                mUserNameArea.setVisibility(View.VISIBLE);
                mEmailArea.setVisibility(View.VISIBLE);
                valideCode.setText(R.string.register_tip4);
                break;
            default:
                break;
        }
    }

    /**
     * Calls the MALLBI page_zhuceye hook, sets the title, and makes the right-hand title control
     * invisible.
     */
    @Override
    public void handleCreate() {
        MALLBI.getInstance(this).page_zhuceye();
        setTitleContent(R.string.toreg);
        setTitleRightVisibility(View.INVISIBLE);
    }

    /**
     * Calls the same MALLBI hook again, so each return from a stopped state triggers it as well as
     * the first creation.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        MALLBI.getInstance(this).page_zhuceye();
    }

    /**
     * Cancels any running countdown before the views are torn down; otherwise onTick could keep
     * updating the SMS button after destruction.
     */
    @Override
    protected void onDestroy() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Null-guarded forwarder, so the tab handlers and onResume never call a missing manager.
     */
    private void setRegisterType(int aRegisterType) {
        if (null != mRegisterManager) {
            mRegisterManager.setRegisterType(aRegisterType);
        }
    }

    /**
     * For each password field: if it lacks focus, its clear button is hidden; if it is focused and
     * non-empty, the clear button is shown and the cursor moves to the end. A focused but empty
     * field is left as it is.
     */
    private void setSelection() {
        if (!mEditPassword.isFocused()) {
            mPwdClear.setVisibility(View.GONE);
        } else if (mEditPassword != null && !TextUtils.isEmpty(mEditPassword.getText())) {
            mPwdClear.setVisibility(View.VISIBLE);
            mEditPassword.setSelection(mEditPassword.getText().length());
        }
        if (!mEditRePassword.isFocused()) {
            mRePwdClear.setVisibility(View.GONE);
        } else if (mEditRePassword != null && !TextUtils.isEmpty(mEditRePassword.getText())) {
            mRePwdClear.setVisibility(View.VISIBLE);
            mEditRePassword.setSelection(mEditRePassword.getText().length());
        }
    }

    /**
     * The view hierarchy handles the touch first, and its result is returned unchanged. Only on
     * ACTION_DOWN does this then hide every clear button and the keyboard, so the touched view
     * still receives the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mUserNameClear.setVisibility(View.GONE);
            mPwdClear.setVisibility(View.GONE);
            mRePwdClear.setVisibility(View.GONE);
            mPhoneClear.setVisibility(View.GONE);
            mEmailClear.setVisibility(View.GONE);
            // 收起键盘
            View view = getCurrentFocus();
            // The keyboard is closed through the focused view's window token, so nothing is hidden
            // when no view has focus or the view has no window. HIDE_NOT_ALWAYS leaves open a
            // keyboard that was shown with SHOW_FORCED.
            if (view != null) {
                IBinder iBinder = view.getWindowToken();
                if (iBinder != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return res;
    }
}
