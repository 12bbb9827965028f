/*
 * A RelativeLayout that inflates an inner layout holding name and ID-card inputs, checks what was
 * typed, and keeps the accepted values for later reads. The constructors read the two length
 * limits from integer resources and, if the verifyInnerLayout attribute is set, inflate and bind
 * that layout through setLayoutResId. validateVerify chooses which checks apply based on
 * isFromCenter and runs validateInput. validateInput fills mInputName and mInputIdCard only when
 * every check passes. getName and getIdCard return those captured values, so a caller must
 * validate before reading them.
 */
package com.synerel.sdk.address.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:验证真实姓名身份证
 */
public class VerifyIdCardView extends RelativeLayout {
	
	/**
	 * Outcomes a host can receive: the user cancelled, verification succeeded with the name and ID
	 * number, or it failed with an API status.
	 */
	public interface VerifyIdCardCallback {
		
		public void onUserCancelVerify();
		
		public void onVerifySuccess(String name, String idcard);
		
		public void onVerifyFailed(VipAPIStatus status);
	}
	
	protected VerifyIdCardCallback mVerifyIdCardCallback;
	
	/**
	 * Maximum name length in characters, from the address_name_max_len resource; a longer trimmed
	 * name fails only when name checks are on.
	 */
	protected int mNameLenThreshold;
	
	/**
	 * Minimum ID length, from the address_idcard_len resource; a non-empty trimmed ID shorter than
	 * this always fails.
	 */
	protected int mIdcardLenThreshold;
	
	/**
	 * When true, validateVerify also accepts an empty ID; when false, an ID is required.
	 */
	protected boolean isFromCenter;
	
	protected EditText mName_ET;
	
	protected EditText mIdCard_ET;
	
	protected TextView mIdcardTip_V;
	
	protected TextView mIdcardName_V;
	
	protected View mTip_V;
	
	protected View mSubmit_V;
	
	protected Map<String, String> mVerifiedIdCards = new HashMap<String, String>();
	
	/**
	 * The other two constructors delegate here with null attrs and defStyle 0, so initialisation
	 * runs once per construction.
	 */
	public VerifyIdCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVerifyIdCardView(context, attrs, defStyle);
	}

	public VerifyIdCardView(Context context) {
		this(context, null);
	}
	
	public VerifyIdCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * defStyle is passed as the default style resource, with the style attribute given as 0.
	 * Without verifyInnerLayout, getResourceId returns 0, nothing is inflated, and every view
	 * field stays null until setLayoutResId is called.
	 */
	protected void initVerifyIdCardView(Context context, AttributeSet attrs, int defStyle) {
		mNameLenThreshold = getResources().getInteger(R.integer.address_name_max_len);
		mIdcardLenThreshold = getResources().getInteger(R.integer.address_idcard_len);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.VerifyIdCardView, 0, defStyle);
		int layoutResId = a.getResourceId(
				R.styleable.VerifyIdCardView_verifyInnerLayout, 0);
		if (layoutResId > 0) {
			setLayoutResId(layoutResId);
		}
		// Recycled only after the layout id has been read; the TypedArray must not be used after
		// this.
		a.recycle();
	}
	
	protected View.OnClickListener mSubmitOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	
	/**
	 * 可以重写dialog的布局文件。inner layout中必须包含以下id： <p>
	 * {@value com.synerel.sdk.cart.R.id#idcard_verify_name_et}： 姓名输入框。<p>
	 * {@value com.synerel.sdk.cart.R.id#idcard_verify_idcard_et}： 身份证输入框。<p>
	 * {@value com.synerel.sdk.cart.R.id#idcard_verify_idcard_tip}： 身份证提示块。<p>
	 * {@value com.synerel.sdk.cart.R.id#idcard_verify_idcard_tv}： 证件名称。<p>
	 * {@value com.synerel.sdk.cart.R.id#idcard_verify_tip_layout}： 提示块布局。<p>
	 * {@value com.synerel.sdk.cart.R.id#idcard_verify_submit_v}： 提交按钮容器。<p>
	 * @param layoutResId
	 */
	public void setLayoutResId(int layoutResId) {
		// Clearing first means a second call replaces the earlier layout rather than stacking on
		// it; every field is rebound, and an id missing from the new layout leaves its field null.
		removeAllViews();
		inflate(getContext(), layoutResId, this);
		mName_ET = (EditText) findViewById(R.id.idcard_verify_name_et);
		mIdCard_ET = (EditText) findViewById(R.id.idcard_verify_idcard_et);
		mIdcardTip_V = (TextView) findViewById(R.id.idcard_verify_idcard_tip);
		mIdcardName_V = (TextView) findViewById(R.id.idcard_verify_idcard_tv);
		mTip_V = findViewById(R.id.idcard_verify_tip_layout);
		mSubmit_V = findViewById(R.id.idcard_verify_submit_v);
		// Submit and tip views are optional; validateViewElements enforces only the two input
		// fields.
		if (mSubmit_V != null) {
			mSubmit_V.setOnClickListener(mSubmitOnClickListener);
		}
		if (mTip_V != null) {
			mTip_V.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onTipClicked();
				}
			});
		}
	}
	
	/**
	 * Fails through ObjectUtils.checkNullAndThrow with a message naming the missing id, before any
	 * method dereferences an input field.
	 */
	protected void validateViewElements() {
		ObjectUtils.checkNullAndThrow(mName_ET,
				"layout should contain #idcard_verify_name_et");
		ObjectUtils.checkNullAndThrow(mIdCard_ET,
				"layout should contain #idcard_verify_idcard_et");
	}
	
	protected void onTipClicked() {
		new CustomDialogBuilder(getContext())
				.title(R.string.checkout_idcard_verify_detail_tip_title)
				.text(R.string.address_edit_idcard_detail_tip, Gravity.LEFT | Gravity.CENTER_VERTICAL)
				.midBtn(R.string.address_edit_idcard_detail_tip_confirm, null)
				.build().show();
	}
	
	protected String mInputName;
	
	protected String mInputIdCard;
	
	/**
	 * Returns the name captured by the last successful validateInput, not the live text; it is
	 * null before any validation and after a failed one.
	 */
	public String getName() {
		validateViewElements();
		return mInputName;
	}
	
	public String getIdCard() {
		validateViewElements();
		return mInputIdCard;
	}
	
	/**
	 * Writes only to the input field; getName shows the new text only after the next successful
	 * validation.
	 */
	public void setName(CharSequence charSequence) {
		validateViewElements();
		mName_ET.setText(charSequence);
	}
	
	public void setIdCard(CharSequence charSequence) {
		validateViewElements();
		mIdCard_ET.setText(charSequence);
	}
	
	public EditText getNameEdit() {
		return mName_ET != null ? mName_ET : null;
	}
	
	public EditText getIdCardEdit() {
		return mIdCard_ET != null ? mIdCard_ET : null;
	}
	
	public TextView getIdCardTip() {
		return mIdcardTip_V != null ? mIdcardTip_V : null;
	}
	
	public View getTipView() {
		return mTip_V != null ? mTip_V : null;
	}
	
	public void setIsFromCenter(boolean isFromCenter) {
		this.isFromCenter = isFromCenter;
	}
	
	/**
	 * Both captured values are cleared first, so any failed check leaves them null. Name rules
	 * apply only when checkName is true: it must be non-empty, Chinese, and within mNameLenThreshold.
	 * An empty id card fails only when checkIdCard is true. A non-empty id card shorter than
	 * mIdcardLenThreshold always fails, so one character short is rejected. Longer values are not
	 * rejected here.
	 */
	protected boolean validateInput(boolean checkIdCard, boolean checkName) {

		mInputName = null;
		mInputIdCard = null;
		
		// Trimmed, so input made only of whitespace counts as empty, and the trimmed form is what
		// gets stored.
		String name = mName_ET.getText().toString().trim();
		if (checkName) {
			if (TextUtils.isEmpty(name)) {
				CartSupport.showTip(getContext(), getResources().getString(R.string.address_edit_tip_no_name));
				mName_ET.requestFocus();
				return false;
			}
			if (!StringHelper.isChinese(name)) {
				CartSupport.showTip(getContext(), getResources().getString(R.string.address_edit_tip_name_errchar));
				mName_ET.requestFocus();
				return false;
			}
			if (name.length() > mNameLenThreshold) {
				CartSupport.showTip(getContext(), getResources().getString(R.string.address_edit_tip_name_over_length));
				mName_ET.requestFocus();
				return false;
			}
		}
		
		// The ID is read and length-checked even when the name checks are skipped.
		String idcard = mIdCard_ET.getText().toString().trim();
		if (checkIdCard && TextUtils.isEmpty(idcard)) {
			CartSupport.showTip(getContext(), getResources().getString(R.string.address_edit_tip_no_idcard));
			return false;
		}
		// Example with a threshold of 18 and checkIdCard false: an empty ID skips this test and is
		// captured as an empty string.
		if (!TextUtils.isEmpty(idcard) && idcard.length() < mIdcardLenThreshold) {
			CartSupport.showTip(getContext(), getResources().getString(R.string.address_edit_tip_idcard_len_err));
			return false;
		}

		// Both values are set together, only after every enabled check has passed.
		mInputName = name;
		mInputIdCard = idcard;
		return true;
	}
	
	/**
	 * Both branches pass checkName as false, so only the ID rules differ: from-center accepts an
	 * empty ID, the order path requires one.
	 */
	public boolean validateVerify() {
		validateViewElements();
		if (isFromCenter) {
			return validateInput(false, false);
		} else {
			if (validateInput(true, false)) {// 下单之前校验
				return true;
			}
		}
		return false;
	}
	
}
