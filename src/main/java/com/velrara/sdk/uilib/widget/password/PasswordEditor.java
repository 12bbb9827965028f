/*
 * A password field built from an inflated layout holding an EditText, a mask toggle icon and a
 * clear icon. init reads XML attributes for initial text, hint, minimum and maximum length and
 * button visibility. It then installs an inner TextWatcher that forwards to one external watcher
 * and hides the clear icon while the text is empty. Clicks either toggle masking through
 * setShowPasswordModel, which notifies the IEditObserver, or clear the text. isPasswordLenOk and
 * isPasswordFormatOk check the current text against mMinLen and mPattern.
 */
package com.velrara.sdk.uilib.widget.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.velrara.sdk.uilib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 密码输入框
 */
public class PasswordEditor extends LinearLayout implements View.OnClickListener
{
	private EditText mEditText;
	private ImageView mImageView, mCloseView;
	/**
	 * Starts true even though init sets no transformation, so the first tap on the mask icon calls
	 * setShowPasswordModel(false).
	 */
	private boolean mShowPwd = true;
	private int mMinLen;//密码最小长度要求
	private IEditObserver mObserver;
	private TextWatcher mWatcher;
	private boolean mShowBtnClear = true;
	private boolean mShowBtnHide = true;
	/**
	 * Passes when the text begins with a run of one class (digits, letters or the listed symbols)
	 * immediately followed by a run of a different class. For example, "123abc" and "abc!" match,
	 * but "abcdef" does not.
	 */
	private Pattern mPattern = Pattern.compile("^([0-9]+)([a-zA-Z]+)|^([0-9]+)([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)|^([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)([0-9]+)|^([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)([a-zA-Z]+)|^([a-zA-Z]+)([0-9]+)|^([a-zA-Z]+)([`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]+)");

	public PasswordEditor(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		init(attrs);
	}

	public PasswordEditor(Context context)
	{
		this(context, null);
	}

	public PasswordEditor(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void init(AttributeSet attrs)
	{
		inflate(getContext(), R.layout.layout_password, this);
		mEditText = (EditText) ViewHolderUtil.get(this, R.id.password_edit);
		mImageView = (ImageView) ViewHolderUtil.get(this, R.id.password_mask);
		mCloseView = (ImageView) ViewHolderUtil.get(this, R.id.password_close);
		mCloseView.setOnClickListener(this);
		mImageView.setOnClickListener(this);
		if (attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordEditor);

			String hint = a.getString(R.styleable.PasswordEditor_passwordHint);
			if (!TextUtils.isEmpty(hint))
			{
				// The passwordHint value is placed in the field as real text, while hintString
				// below becomes the grey hint. This runs before the inner watcher is added, so it
				// does not update the clear icon.
				mEditText.setText(hint);
			}

			String hintText = a.getString(R.styleable.PasswordEditor_hintString);
			if (!TextUtils.isEmpty(hintText))
			{
				mEditText.setHint(hintText);
				mEditText.setHintTextColor(Color.parseColor("#999999"));
			}

			//设置密码最小长度限制
			int minlen = getResources().getInteger(R.integer.default_min_password_len);
			// The minimum, maximum and button flags are read from attributes here. Without them
			// the default lengths are applied below.
			mMinLen = a.getInt(R.styleable.PasswordEditor_passwordMinLength, minlen);
			//设置密码最大长度
			int actualLen = getResources().getInteger(R.integer.default_max_password_len);
			// setFilters replaces any existing filters. With a maximum of 16, input beyond 16
			// characters is dropped.
			int len = a.getInt(R.styleable.PasswordEditor_passwordMaxLength, actualLen);
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(len) });

			mShowBtnClear = a.getBoolean(R.styleable.PasswordEditor_showBtnClear, true);
			// The clear icon shows at start even for empty text until the first text change
			// updates it.
			mCloseView.setVisibility(mShowBtnClear ? View.VISIBLE : View.GONE);

			mShowBtnHide = a.getBoolean(R.styleable.PasswordEditor_showBtnHide, true);
			mImageView.setVisibility(mShowBtnHide ? View.VISIBLE : View.GONE);
		}
		else
		{
			// Without attributes, only the lengths come from resources; both flags stay true and
			// the icons keep their layout visibility.
			mMinLen = getResources().getInteger(R.integer.default_min_password_len);
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getResources().getInteger(R.integer.default_max_password_len)) });
		}

		// Only one external watcher is held, in mWatcher. It is forwarded every callback before
		// the clear icon is updated.
		mEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (mWatcher != null)
					mWatcher.onTextChanged(s, start, before, count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				if (mWatcher != null)
					mWatcher.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (mWatcher != null)
					mWatcher.afterTextChanged(s);
				// The clear icon appears only when it is enabled and the text is non-empty.
				if (mShowBtnClear && !TextUtils.isEmpty(s.toString()))
				{
					mCloseView.setVisibility(View.VISIBLE);
				}else{
					mCloseView.setVisibility(View.GONE);
				}
				
			}
		});
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	public EditText getEditText()
	{
		return mEditText;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.password_mask)
		{
			setShowPasswordModel(!mShowPwd);
		}
		else if (v.getId() == R.id.password_close)
		{
			mEditText.setText("");
			mCloseView.setVisibility(View.GONE);
		}
	}

	public void setShowPasswordModel(boolean show)
	{
		if (show)
		{
			mImageView.setImageResource(R.drawable.btn_pw_show);
			// Shows plaintext; the else branch masks it with dots.
			mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			if (mObserver != null)
				mObserver.onMaskChanged(true);
		}
		else
		{
			mImageView.setImageResource(R.drawable.btn_pw_hide);
			mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			if (mObserver != null)
				mObserver.onMaskChanged(false);
		}
		
		// 光标移到末尾
		mEditText.setSelection(mEditText.getText().toString().length());
		mShowPwd = show;
	}

	public void setObserver(IEditObserver observer)
	{
		mObserver = observer;
	}

	public void addTextChangedListener(TextWatcher watcher)
	{
		// Replaces any watcher set earlier rather than adding a second one.
		mWatcher = watcher;
	}

	public void setEditFocusChangeListener(OnFocusChangeListener l)
	{
		mEditText.setOnFocusChangeListener(l);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener l)
	{
		mEditText.setOnEditorActionListener(l);
	}

	public void setSelection()
	{
		mEditText.setSelection(mEditText.getText().toString().length());
	}

	public String getPassword()
	{
		return mEditText.getText().toString();
	}

	public void setText(String password)
	{
		mEditText.setText(password);
	}

	public void hideSoftInput()
	{
		// Uses the application context, so this works whatever context the view was built with.
		InputMethodManager imm = (InputMethodManager) BaseApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	/**
	 * 返回密码长度是否符合要求
	 */
	public boolean isPasswordLenOk(){
		String str = mEditText.getText().toString();

		// Empty text always fails, even if mMinLen is 0. With mMinLen 6, "abc12" (length 5) fails.
		if(!TextUtils.isEmpty(str) && str.length() >=mMinLen){
			return true;
		}

		return false;
	}
	/**
	 * 返回密码格式是否正确
	 */
	public boolean isPasswordFormatOk(){
		String str = mEditText.getText().toString();
		String pattern = "[`\\-\\=\\[\\];',./~!@#$%^&*()_\\+{}|:\"<>?]";
		// Rejects text made only of the listed symbols, for example "!@#$" becomes "" and returns
		// false. This check runs before mPattern, even for a pattern set through setPattern.
		String op = str.replaceAll(pattern,"");
		if(TextUtils.isEmpty(op)){
			return false;
		}
		Matcher maxtcher = mPattern.matcher(str); 
		// find() honours the pattern's ^ anchors, so the default pattern only inspects the start
		// of the text.
		if (maxtcher.find()){
			return true;
		}
		return false;
	}

	public void setDrawableLeft(int resId)
	{
		mEditText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
	
	/**
	 * 自定义正则判断
	 * 注意：用户必修确保过滤器语法
	 * @param pattern
	 */
	public void setPattern(Pattern pattern){
		// Changes only the second step of isPasswordFormatOk; the symbols-only rejection still
		// applies.
		mPattern = pattern;
	}
	/**
	 * 设置清除按钮的显示
	 */
	public void setClearVisibility(int visibiity){
		mCloseView.setVisibility(visibiity);
	}
}
