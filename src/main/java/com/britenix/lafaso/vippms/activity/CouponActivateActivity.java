/*
 * Lets the user type a coupon code and activate it through the coupon controller. The text watcher
 * keeps the activate button and the clear icon in step with whether the field holds any text; a
 * tap sends the code, and on success the button shows its success state while a delayed handler
 * message closes the screen with RESULT_OK. On failure the button is re-enabled and the returned
 * message is shown under the field. startMe opens it with startActivityForResult, so it needs an
 * Activity caller to get the result back.
 */
package com.britenix.lafaso.vippms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.CouponCreator;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.ui.widget.LoadButton;
import com.britenix.lafaso.vippms.control.PelneRiaCouponController;

public class CouponActivateActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNumEditText;
    private LoadButton mBtnActiviation;
    private ImageButton mBtnClear;
    private Context mContext;
    private TextView mErrorTipTv;

    private static final int TIME_DELAY = 1500;
    private static final int MSG_FINISH = 0;

    /**
     * PelneRiaPMSAdminActivity and PelneRiaPmsSelectActivity check this code in onActivityResult to
     * refresh their coupon lists.
     */
    public static final int REQUEST_CODE = 1;

    public static void startMe(Activity context) {
        Intent intent = new Intent(context, CouponActivateActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.pms_activation_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNumEditText = (EditText) findViewById(R.id.num_edittext);
        mBtnActiviation = (LoadButton) findViewById(R.id.btn_activation);
        mBtnClear = (ImageButton) findViewById(R.id.btn_clear);
        mErrorTipTv = (TextView) findViewById(R.id.error_tip_tv);
        // The field starts empty, so the button starts disabled until the watcher sees text.
        setBtnState(LoadButton.STATE_DISABLE);
    }

    @Override
    protected void initListener() {
        mBtnActiviation.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        // Hidden at start to match the empty field; the watcher shows it once text is typed.
        mBtnClear.setVisibility(View.INVISIBLE);
        mNumEditText.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Set here and passed to the controller in requestCouponActivate, so a request depends on
        // this having run.
        mContext = this;
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnActiviation) {
            requestCouponActivate();
        }

        if (v == mBtnClear) {
            // Clearing the text also fires the watcher, which hides this button and disables the
            // activate button.
            mNumEditText.setText("");
            mErrorTipTv.setText("");
        }
    }

    public void requestCouponActivate() {
        setBtnState(LoadButton.STATE_LOADING);
        mErrorTipTv.setText("");
        // The code is sent exactly as typed, with no trimming or format check.
        String couponSn = mNumEditText.getText().toString();
        getGiftCardController().requestCouponActivate(mContext, couponSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object vo) {
                //激活成功
                setBtnState(LoadButton.STATE_SUCCESS);
                // Closing is delayed by TIME_DELAY (1500 ms) so the success state stays visible
                // before finishWithResult runs.
                mhHandler.sendEmptyMessageDelayed(MSG_FINISH, TIME_DELAY);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // 提示错误信息
                setBtnState(LoadButton.STATE_ENABLED);
                // The button is enabled again, so the user can edit the code and retry.
                mErrorTipTv.setText(error.getMessage());
            }
        });
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Any non-empty text, even a single space, enables the button; typing also clears an
            // earlier error.
            if (s.length() > 0) {
                mBtnClear.setVisibility(View.VISIBLE);
                setBtnState(LoadButton.STATE_ENABLED);
                mErrorTipTv.setText("");
            } else {
                mBtnClear.setVisibility(View.INVISIBLE);
                setBtnState(LoadButton.STATE_DISABLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_FINISH is handled; other message codes are ignored.
            switch (msg.what) {
                case MSG_FINISH:
                    finishWithResult();
                    break;
            }
        }
    };


    public void setBtnState(int state) {
        mBtnActiviation.setState(state);
    }


    public PelneRiaCouponController getGiftCardController() {
        // The cast requires CouponCreator to hold a PelneRiaCouponController; any other type
        // throws ClassCastException.
        return (PelneRiaCouponController) CouponCreator.getCouponController();
    }

    public void finishWithResult(){
        // Callers refresh their coupon lists only when they see RESULT_OK together with
        // REQUEST_CODE.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void enterPage() {
        // The page visit is recorded only while CpFrontBack.isAwake() returns true.
        if (CpFrontBack.isAwake()) {
            CpPage page = new CpPage(Cp.page.COUPON_ADD);
            CpPage.enter(page);
        }
    }

}
