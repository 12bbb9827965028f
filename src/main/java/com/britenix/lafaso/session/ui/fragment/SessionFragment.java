/*
 * Serves as the base for the session step fragments. It binds the shared next button and result
 * tip view, applies button states while remembering the last one in mCurrentStatus, and wraps the
 * controller's send-code and check-code requests. Subclasses receive their bundle through addData
 * and their container through setFragmentContainer, and isBack reads the BACK flag from that
 * bundle. It also provides soft keyboard helpers and clears the tip when an input gains focus.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseFragmentWrapper;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.model.request.ValidateCodeCheckParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.ui.widget.LoadingButton;
import com.britenix.lafaso.utils.StringUtils;

/**
 * {@linkplain com.britenix.lafaso.session.ui.fragment.ISessionFragment}的基类实现，
 * 封装了修改按钮状态、结果提示和验证码请求。
 */
public abstract class SessionFragment extends BaseFragmentWrapper implements View.OnFocusChangeListener, ISessionFragment {

    /**
     * Bundle keys shared between session steps; BACK is the flag read by isBack.
     */
    public static final String USERNAME = "username";
    public static final String VERIFY_CODE_TOKEN = "verify_code_token";
    public static final String BACK = "back";

    /**
     * Button states understood by setNextButtonStatus; mCurrentStatus holds the last one applied.
     */
    public static final int NORMAL = 0;
    public static final int DOING = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;
    public static final int SUCCESS = 4;

    protected LoadingButton mLoadingButton;
    protected TextView mResultTipTV;
    protected int mCurrentStatus = 0;
    /**
     * Inputs whose keyboard is hidden in finish, after which the array is set to null.
     */
    protected EditText[] mEdits;
    protected Bundle mFragmentBundle = null;

    /**
     * Fetched once when the fragment is constructed and cast to the concrete controller that
     * carries the code requests.
     */
    protected LFSessionController mController = (LFSessionController) SessionCreator.getSessionController();



    /**
     * Posted to the application handler so the keyboard is forced open 500 ms later rather than
     * during setup.
     */
    protected void delayShowInput(final EditText editText) {
        BaseApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInputWindow(editText);
            }
        }, 500);
    }

    /**
     * A click on any registered input clears the result tip.
     */
    protected void registerEdits(EditText... editTexts) {
        if (editTexts != null) {
            for (EditText editText : editTexts)
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showResultTips(true, "");
                    }
                });
        }
    }

    @Override
    protected void initView(View rootView) {
        // Binding the button before applying mCurrentStatus lets a restored state take effect as
        // soon as the view exists.
        mLoadingButton = (LoadingButton) findViewById(rootView, R.id.next_button);
        setNextButtonStatus(mCurrentStatus);
        initResultView(rootView);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        if (mLoadingButton != null)
            mLoadingButton.setOnClickListener(this);
    }

    public Bundle getFragmentBundle() {
        return mFragmentBundle;
    }

    /**
     * Does nothing, not even requesting focus, unless the position lies between 0 and the text
     * length; for example, 0 on an empty field moves focus and the cursor to the start.
     */
    protected void setCursor(EditText editText, int position) {
        if (editText != null && position <= editText.getText().toString().length() && position >= 0) {
            editText.requestFocus();
            Spannable spanText = editText.getText();
            Selection.setSelection(spanText, position);
        }
    }

    /**
     * False when there is no bundle or the key is absent.
     */
    public boolean isBack() {
        return mFragmentBundle != null ? mFragmentBundle.getBoolean(BACK) : false;
    }

    protected void hideSoftInputWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Any exception, such as one raised when no activity is attached, is caught and printed
     * instead of propagating.
     */
    protected void showSoftInputWindow(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initResultView(View view) {
        mResultTipTV = (TextView) findViewById(view, R.id.result_tip_tv);
        if (mResultTipTV != null) {
            mResultTipTV.setText("");
            mResultTipTV.setActivated(false);
        }
    }

    /**
     * A success with empty text hides the tip, and anything else shows the text. The activated
     * state marks an error: showResultTips(false, "x") shows x activated, and showResultTips(true,
     * "") hides it.
     */
    protected void showResultTips(boolean isSuccess, String tips) {
        if (mResultTipTV != null) {
            if (isSuccess && TextUtils.isEmpty(tips)) {
                mResultTipTV.setVisibility(View.INVISIBLE);
            } else {
                mResultTipTV.setVisibility(View.VISIBLE);
                mResultTipTV.setText(tips);
                mResultTipTV.setActivated(!isSuccess);
            }
        }
    }

    @Override
    public void setFragmentContainer(IFragmentContainer iContainer) {
        mContainer = iContainer;
    }

    @Override
    public void addData(Bundle data) {
        mFragmentBundle = data;
    }

    /**
     * FAILED disables the button and re-enables it 500 ms later, but only if no other state has
     * been applied in the meantime.
     */
    protected void setNextButtonStatus(int status) {
        mCurrentStatus = status;
        if (mLoadingButton != null)
            switch (status) {
                case NORMAL:
                    mLoadingButton.unLoading();
                    mLoadingButton.setEnabled(false);
                    break;
                case DOING:
                    mLoadingButton.startLoading();
                    mLoadingButton.setEnabled(false);
                    break;
                case DONE:
                    mLoadingButton.unLoading();
                    mLoadingButton.setEnabled(true);
                    break;
                case FAILED:
                    mLoadingButton.unLoading();
                    mLoadingButton.setEnabled(false);
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentStatus == FAILED && mLoadingButton != null)
                                mLoadingButton.setEnabled(true);
                        }
                    }, 500);
                    break;
                case SUCCESS:
                    mLoadingButton.loadingSuccess();
                    mLoadingButton.setEnabled(true);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void clear() {
        // Nothing need to do...
    }

    /**
     * Packs phone, token, type and code into a ValidateCodeCheckParam for the controller.
     */
    protected void checkVerfyCode(String phone, String verifyCode, String ssid, String verificationType, VipAPICallback vipAPICallback) {
        ValidateCodeCheckParam param = new ValidateCodeCheckParam();
        param.setMobile(phone);
        param.setSsid(ssid);
        param.setVerificationType(verificationType);
        param.setCode(verifyCode);
        mController.checkVerfyCode(param, vipAPICallback);
    }

    protected void requestVerfyCode(String phone, String verificationType, VipAPICallback vipAPICallback) {
        VerifyCodeParam verifyCodeParam = new VerifyCodeParam();
        verifyCodeParam.mobile = phone;
        verifyCodeParam.verificationType = verificationType;
        mController.requestVerfyCode(verifyCodeParam, vipAPICallback);
    }

    protected void requestVerfyCode(VerifyCodeParam verifyCodeParam, VipAPICallback vipAPICallback) {
        mController.requestVerfyCode(verifyCodeParam, vipAPICallback);
    }


    /**
     * When ssid is not blank, the current session user's token and secret are also attached to the
     * request.
     */
    protected void requestVerfyCode(String phone, String verificationType, String ssid, VipAPICallback vipAPICallback) {
        VerifyCodeParam verifyCodeParam = new VerifyCodeParam();
        verifyCodeParam.mobile = phone;
        verifyCodeParam.verificationType = verificationType;
        if (StringUtils.isNotBlank(ssid))
        {
            verifyCodeParam.ssid = ssid;
            verifyCodeParam.userToken = Session.getUserEntity().userToken;
            verifyCodeParam.userSecret = Session.getUserEntity().userSecret;
        }
        mController.requestVerfyCode(verifyCodeParam, vipAPICallback);
    }
    /**
     * Uses the application context, so it needs no attached activity; null entries are skipped.
     */
    public void hideSoftInput(EditText... editTexts) {
        if (editTexts != null) {
            InputMethodManager imm = (InputMethodManager) BaseApplication
                    .getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            for (EditText edit : editTexts) {
                if (edit != null)
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        }
    }

    public void onBackPressed() {
    }

    public android.view.View getCurrentFocus() {
        return getActivity().getCurrentFocus();
    }

    /**
     * Hook that lets subclasses map a failure status to displayed text; by default it returns the
     * status message.
     */
    protected String getErrMsg(VipAPIStatus vipAPIStatus) {
        return vipAPIStatus.getMessage();
    }

    /**
     * Hides the keyboard for the registered inputs before finishing, and swallows any exception
     * from the superclass finish.
     */
    @Override
    public void finish() {
        hideSoftInput(mEdits);
        mEdits = null;
        try {
            super.finish();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            showResultTips(true, "");
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event){
        return false;
    }

    /**
     * Assigned through setFragmentContainer; subclasses check it for null before calling
     * changeFragment.
     */
    protected IFragmentContainer mContainer;
}
