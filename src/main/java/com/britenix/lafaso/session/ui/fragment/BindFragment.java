/*
 * Collects the phone number to bind, using one phone-type field capped at 11 characters and a
 * clear button that shows while the field has text. The number is kept in mPhone. It can arrive
 * from the fragment bundle under "bind_phone", in which case it is shown masked, and the text
 * watcher otherwise updates it from unmasked input. The next button is enabled only for numbers
 * UtilTool.isPhone accepts. Tapping it merges the incoming bundle with "username" and back=false,
 * then asks the container to switch to fragment 5.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.utils.UtilTool;

public class BindFragment extends SessionFragment {
	public static final int PHONE_NUMBER_MAX_LENGTH = 11;

	private EditText mUsernameView;
	/**
	 * Full number used for validation and passed on; it can differ from the visible text while
	 * that text is masked.
	 */
	private String mPhone;
	private View mInputClean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.bind_fragment;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		mInputClean = findViewById(rootView, R.id.edit_clean);
		mUsernameView = (EditText) findViewById(rootView, R.id.username);
		mUsernameView.setHint(R.string.session_register_username_hint);
		mUsernameView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PHONE_NUMBER_MAX_LENGTH) });
		mUsernameView.setInputType(InputType.TYPE_CLASS_PHONE);
		setCursor(mUsernameView, 0);
		registerEdits(mUsernameView);
	}
	
	/**
	 * Checks mPhone rather than the visible text, so a masked prefill still counts as the full
	 * number. Does nothing until both the field and the loading button exist.
	 */
	private void checkPhoneValid() {
		if (mUsernameView != null && mLoadingButton != null) {
			if (UtilTool.isPhone(mPhone)) {
				mLoadingButton.setEnabled(true);
			} else {
				mLoadingButton.setEnabled(false);
			}
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		mUsernameView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showResultTips(true, "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			    String phone = s.toString();
			    // masked text keeps the full number already stored
			    if (!phone.contains("*")) {
			        mPhone = phone;
			    }
                // Validation is skipped while the status is 1, so typing does not change the
                // button's enabled state then.
                if (mCurrentStatus != 1) {
                    checkPhoneValid();
                }
                if (phone.length() > 0) {
                    mInputClean.setVisibility(View.VISIBLE);
                } else {
                    mInputClean.setVisibility(View.GONE);
                }
			}

		});
		mInputClean.setOnClickListener(this);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
	    if (mFragmentBundle != null) {
	        String phone = mFragmentBundle.getString("bind_phone");
	        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
	            // mPhone is set before setText because setText fires the watcher, whose validation
	            // reads mPhone. Example: 12345678901 is shown as 123*****901.
	            mPhone = phone;
	            mUsernameView.setText(phone.substring(0, 3) + "*****" + phone.substring(8));
	        }
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_button:
			if (!UtilTool.isPhone(mPhone)) {
				ToastUtils.showToast(getString(R.string.invalid_phone_number));
				setCursor(mUsernameView, mPhone.length());
				return;
			}
			setNextButtonStatus(2);
			Bundle b = new Bundle();
			if (mFragmentBundle != null) {
				// Whatever the previous step passed along is forwarded, with username replaced by
				// the full number.
				b.putAll(mFragmentBundle);
			}
			b.putString("username", mPhone);
			b.putBoolean("back", false);
			if (mContainer != null) {
				mContainer.changeFragment(5, b);
			} 
			break;
		case R.id.edit_clean:
		    mUsernameView.setText("");
		    break;
		default:
			break;
		}
	}

	@Override
	protected void setNextButtonStatus(int status) {
		super.setNextButtonStatus(status);
		// Stored after the base call so the watcher's status check sees the latest value; only
		// status 2 re-runs validation here.
		mCurrentStatus = status;
		if (mLoadingButton != null) {
			switch (status) {
			case 2:
				checkPhoneValid();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
    protected void enterPage() {
       // The page entry is recorded only when CpFrontBack.isAwake() returns true.
       if (CpFrontBack.isAwake()) {
            CpPage page = new CpPage(Cp.page.BIND_MOBILE_PHONE_OLD_PELNERIA);
            CpPage.enter(page);
        }
    }
	
}
