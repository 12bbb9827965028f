/*
 * First step of password recovery: a phone-type field capped at 11 characters, prefilled from the
 * activity intent's "phone" extra, with a clear button that shows while the field has text. The
 * next button is enabled only when the trimmed text passes UtilTool.isPhone. Tapping it copies the
 * incoming bundle, adds the trimmed number as "username" with back=false, and asks the container
 * for fragment 8. Invalid input instead shows an error tip and moves the cursor to the end.
 */
package com.britenix.lafaso.session.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.utils.UtilTool;

public class FindPasswordFragment extends SessionFragment {

	public static final int PHONE_NUMBER_MAX_LENGTH = 11;
	private EditText mEditText;
	private View mCleanBtn;

	@Override
	protected int provideLayoutResId() {
		return R.layout.find_pwd_fragment;
	}

	@Override
	protected void initView(View layout) {
		super.initView(layout);
		mEditText = (EditText) findViewById(layout, R.id.username);
		mEditText.setHint(R.string.session_register_username_hint);
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PHONE_NUMBER_MAX_LENGTH) });
		mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		mCleanBtn = findViewById(R.id.phone_clean);
		delayShowInput(mEditText);
		setCursor(mEditText, 0);
		registerEdits(mEditText);
		// The page entry is recorded each time the view is built.
		CpPage findPwd = new CpPage(Cp.page.SENG_PWD_PAGE);
        CpPage.enter(findPwd);
		
	}

	@Override
	protected void initListener() {
		super.initListener();
		mCleanBtn.setOnClickListener(this);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showResultTips(true, "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Validation is skipped while the status is 1, so typing does not change the
				// button then.
				if (mCurrentStatus != 1) {
					checkPhoneValid();
				}
				if (s.length() > 0) {
					mCleanBtn.setVisibility(View.VISIBLE);
				} else {
					mCleanBtn.setVisibility(View.GONE);
				}

			}
		});
	}

	@Override
	public void addData(Bundle data) {
		super.addData(data);
		// On coming back to this page, status 2 re-validates the current text to restore the
		// button's state.
		if (isBack()) {
			setNextButtonStatus(2);
		}
	}

	@Override
	protected void initData(View layout, Bundle savedInstanceState) {
		Intent i = this.getActivity().getIntent();
		String phone = i.getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			// setText fires the watcher, which validates the number and shows the clear button;
			// the cursor is then placed after the last digit.
			mEditText.setText(phone);
			setCursor(mEditText, phone.length());
		}
	}

	@Override
	protected void setNextButtonStatus(int status) {
		// Unlike BindFragment, this override does not update mCurrentStatus.
		super.setNextButtonStatus(status);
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

	private void checkPhoneValid() {
		if (mEditText != null && mLoadingButton != null) {
			// Reads the live text and trims it, so spaces around the number do not fail the check.
			String phoneNumber = mEditText.getText().toString().trim();

			if (UtilTool.isPhone(phoneNumber)) {
				mLoadingButton.setEnabled(true);
			} else {
				mLoadingButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_button:
			String phone = mEditText.getText().toString().trim();
			if (UtilTool.isPhone(phone)) {
				// Status 2 also re-runs validation on the number being sent.
				setNextButtonStatus(2);
				Bundle b = new Bundle();
				if (mFragmentBundle != null) {
					b.putAll(mFragmentBundle);
				}
				b.putString("username", mEditText.getText().toString().trim());
				b.putBoolean("back", false);
				if (mContainer != null) {
					mContainer.changeFragment(8, b);
				}
			} else {
				showResultTips(false, getResources().getString(R.string.invalid_phone_number));
				setCursor(mEditText, phone.length());
			}
			break;
		case R.id.phone_clean:
			mEditText.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Public hook for hiding the keyboard opened for this field.
	 */
	public void hideSoftInput() {
		hideSoftInput(mEditText);
	}

}
