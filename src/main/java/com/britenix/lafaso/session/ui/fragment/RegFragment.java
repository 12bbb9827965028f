/*
 * Collects the phone number for the registration flow. The edit field accepts at most 11
 * phone-class characters, and each edit clears the error tip, toggles the clear button and, unless
 * mCurrentStatus is 1, enables the next button only when UtilTool.isPhone accepts the trimmed
 * text. Pressing next validates again, then passes the incoming fragment bundle plus "phone" and
 * "back"=false to the container as fragment 2. initListener relies on mEditText and mPhoneCleanBtn
 * already being found in initView.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.utils.StringHelper;
import com.britenix.lafaso.utils.UtilTool;

/**
 * 注册：输入手机号
 *
 */
public class RegFragment extends SessionFragment {
    public static final int PHONE_NUMBER_MAX_LENGTH = 11;


    private EditText mEditText;
    private View mPhoneCleanBtn;//清除手机号

    @Override
    protected int provideLayoutResId() {
        return R.layout.register_fragment;
    }

    @Override
    protected void initView(View mainView) {
        super.initView(mainView);
        mEditText = (EditText) findViewById(mainView, R.id.username);
        mEditText.setHint(R.string.session_register_username_hint);
        // LengthFilter truncates typed or pasted input to PHONE_NUMBER_MAX_LENGTH characters, so a
        // 13-digit paste keeps only the first 11.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_NUMBER_MAX_LENGTH)});
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneCleanBtn = findViewById(R.id.phone_clean);

        int color = getColor(R.color.protocol);
        String text = getString(R.string.server_link_pelneria);
        TextView tv = (TextView) findViewById(mainView, R.id.service_link);
        // The link span covers the whole string, from 0 to text.length(), so a tap anywhere on the
        // label reaches onClick.
        tv.setText(StringHelper.LinkString(text, 0, text.length(), SER_LINK, color));
        tv.setOnClickListener(this);

        setCursor(mEditText, 0);

        super.registerEdits(mEditText);

        //cp
        CpPage cpPage = new CpPage(Cp.page.REGISTER_PAGE);
        CpPage.enter(cpPage);
    }

    /**
     * Does nothing unless both mEditText and mLoadingButton are set; otherwise it mirrors
     * UtilTool.isPhone on the trimmed text into the button's enabled state.
     */
    private void checkPhoneValid() {
        if(null != mEditText && null != mLoadingButton){
            String phone = mEditText.getText().toString().trim();
            if (UtilTool.isPhone(phone)) {
                mLoadingButton.setEnabled(true);
            } else {
                mLoadingButton.setEnabled(false);
            }

        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke clears any earlier error tip, such as the invalid-number message
                // shown from onClick.
                showResultTips(true, "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While mCurrentStatus is 1, the button state is left to the status logic instead
                // of being recomputed from the text.
                if (mCurrentStatus != 1) {
                    checkPhoneValid();
                }

                if (s.length() > 0) {
                    mPhoneCleanBtn.setVisibility(View.VISIBLE);
                } else {
                    mPhoneCleanBtn.setVisibility(View.GONE);
                }

            }
        });
        mPhoneCleanBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                String phone = mEditText.getText().toString().trim();
                // An invalid number shows the tip and moves the cursor to the end of the trimmed
                // text so the user can correct it.
                if (!UtilTool.isPhone(phone)) {
                    showResultTips(false, getString(R.string.invalid_phone_number));
                    setCursor(mEditText, phone.length());
                    break;
                }

                // Status 2 goes through the override below, which re-runs checkPhoneValid after
                // the superclass has handled the status.
                setNextButtonStatus(2);
                Bundle bundle = new Bundle();
                // Copying the incoming bundle first keeps earlier arguments; the "phone" and
                // "back" entries written afterwards replace any values of the same name.
                if (mFragmentBundle != null) {
                    bundle.putAll(mFragmentBundle);
                }
                bundle.putString("phone", mEditText.getText().toString().trim());
                bundle.putBoolean("back", false);
                if (mContainer != null) {
                    // Without a container, the button only changes status and the view does not
                    // move on.
                    mContainer.changeFragment(2, bundle);
                }
                break;
            case R.id.phone_clean:
                // Clearing fires the TextWatcher, which hides the clear button and, unless the
                // status is 1, disables next.
                mEditText.setText("");
                break;
            case R.id.service_link:
                Cordova.startCommonWebActivity(getActivity(), SER_LINK, "");
                hideSoftInput(mEditText);
                break;
        }
    }

    @Override
    protected void setNextButtonStatus(int status) {
        super.setNextButtonStatus(status);
        if (mLoadingButton != null) {
            switch (status) {
                case 2:
                    checkPhoneValid();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The empty text reaches the TextWatcher, so the clear button is hidden and next is
        // disabled on the way back.
        mEditText.setText("");

    }

}
