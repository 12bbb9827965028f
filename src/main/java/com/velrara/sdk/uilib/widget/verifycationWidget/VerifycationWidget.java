/*
 * Compound view with a code input field and a send button whose countdown state lives in the
 * shared VerifycationController, keyed by a verification type, so a countdown survives the view
 * being recreated. Tapping the button only forwards to the IVerifycationCallback; the caller then
 * calls startCount, which gets a timer from the controller, starts it and locks the button. Each
 * tick rewrites the button text with the seconds left, and the end of the timer re-enables the
 * button and notifies the callback. setState sets the button's enabled flag and colour for the
 * three states.
 */
package com.velrara.sdk.uilib.widget.verifycationWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.velrara.sdk.uilib.R;

/**
 * 验证码公用控件
 * 
 */
public class VerifycationWidget extends RelativeLayout implements
		View.OnClickListener {
	public static final int STATE_COUNTING = 0;
	public static final int STATE_CLICK = 1;
	public static final int STATE_DISABLE = 2;
	
	private EditText mEditText;
	private Button mSendButton;
	private IVerifycationCallback mCallback;// 获取验证码回调接口
	/**
	 * Set by startCount and cleared by cancleCount or the timer's end; guards cancelling a running
	 * timer.
	 */
	private boolean mIsTicking;// 验证码倒计时是否正在进行
	private int mState;
	private VerifycationController mVerifycationController;
	private VerifycationTimer mCountTimer;
	private int mCountTxtColor;
	private int mRequestTxtColor;
	private String mRequestText;
	
	public VerifycationWidget(Context context) {
		this(context, null);
	}

	public VerifycationWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerifycationWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		mVerifycationController = VerifycationController.newInstance();
		// Inflates into this view itself; the attributes below only restyle the inflated field and
		// button.
		View view = inflate(getContext(), R.layout.layout_verification_code_view, this);
		mEditText = (EditText) ViewHolderUtil.get(view, R.id.verification_code);
		mSendButton = (Button) ViewHolderUtil.get(view, R.id.send_verification_code_button);
		mSendButton.setOnClickListener(this);
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VerifycationWidget);
			mCountTxtColor = typedArray.getColor(R.styleable.VerifycationWidget_btnCountColor, getResources().getColor(R.color.verification_count_color));
			mRequestTxtColor = typedArray.getColor(R.styleable.VerifycationWidget_btnCountColor, getResources().getColor(R.color.verification_request_color));
			int inputTextColor = typedArray.getColor(R.styleable.VerifycationWidget_inputTextColor, getResources().getColor(R.color.verification_txt_color));
			mEditText.setTextColor(inputTextColor);
			int inputHintColor = typedArray.getColor(R.styleable.VerifycationWidget_inputHintColor, getResources().getColor(R.color.verification_hint_color));
			mEditText.setHintTextColor(inputHintColor);
			int txtSize = typedArray.getDimensionPixelSize(R.styleable.VerifycationWidget_inputTextSize, getResources().getDimensionPixelSize(R.dimen.verfication_input_txt_szie));
			mEditText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,txtSize);
			int txtPadding =typedArray.getDimensionPixelSize(R.styleable.VerifycationWidget_inputPadding, getResources().getDimensionPixelSize(R.dimen.verfication_input_txt_padding));
			mEditText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,txtSize);
			// Only the left padding is applied; the other sides are set to 0.
			mEditText.setPadding(txtPadding, 0, 0, 0);
			String hintText = typedArray.getString(R.styleable.VerifycationWidget_inputHintText);
			if (!TextUtils.isEmpty(hintText)) {
				mEditText.setHint(hintText);
			}else{
				mEditText.setHint(R.string.session_fds_input_hint);
			}
			// Defaults to 6 characters; setFilters replaces any filters the layout set on the
			// field.
			int maxLength = typedArray.getInt(R.styleable.VerifycationWidget_inputMaxLength, 6);
			mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
			mRequestText = typedArray.getString(R.styleable.VerifycationWidget_btnRequestText);
			if (!TextUtils.isEmpty(mRequestText)) {
				mSendButton.setText(mRequestText);
			}else{
				// With no attribute the button keeps its layout text, but mRequestText still gets
				// the resend string so STATE_CLICK has a label to restore.
				mRequestText = getResources().getString(R.string.resend_verify);
			}
			typedArray.recycle();
		} else {
			mCountTxtColor = getResources().getColor(R.color.verification_count_color);
			mRequestTxtColor = getResources().getColor(R.color.verification_request_color);
			mRequestText = getResources().getString(R.string.resend_verify);
		}
	}
	
	/**
	 * 设置按钮文本内容
	 * @param txt
	 */
	public void setSendButtonText(String txt){
		mSendButton.setText(txt);
	}
	
	/**
	 * 设置按钮资文本内容
	 * @param resid
	 */
	public void setSendButtonText(int resid){
		mSendButton.setText(resid);
	}
	
	/**
	 * 设置按钮文本颜色
	 * @param color
	 */
	public void setSendButtonTextColor(int color){
		mSendButton.setTextColor(color);
	}
	
	/**
	 * 开始倒计时
	 */
	public void startCount(SendRequestCallBack callBack,int verifycationType) {
		// Stops a timer this view is running before asking the controller for one for this type.
		if (mIsTicking && mCountTimer != null) {
			//当已经开启倒计时时，需要终止倒计时
			mCountTimer.cancel();
		}
		mCountTimer = mVerifycationController.getVerificationCountTimer(verifycationType, timerCallback);
		//已失效
		if (!mVerifycationController.checkCountTimeDuration(verifycationType)) {
			if (callBack != null) {
				callBack.callback(true);
			}
		}
		//还没失效
		else{
			if (callBack != null) {
				callBack.callback(false);
			}
			setState(STATE_DISABLE);
		}
		// A resumed timer is already started by the controller; cancel it first so start()
		// below does not run it twice.
		if (mIsTicking) {
			mCountTimer.cancel();
		}
		mCountTimer.start();
		setState(STATE_COUNTING);
		mIsTicking = true;
	}
	
	/**
	 * 开启倒计时
	 * @param verifycationType
	 */
	public void startCount(int verifycationType){
		// Resumes only: it acts only when the controller holds a valid saved time, and otherwise
		// leaves the button and timer untouched.
		mCountTimer = mVerifycationController.getVerificationCountTimer(verifycationType, timerCallback);
		if (mVerifycationController.checkCountTimeDuration(verifycationType)) {
			setState(STATE_DISABLE);
			if (mIsTicking) {
				mCountTimer.cancel();
			}
			mCountTimer.start();
			setState(STATE_COUNTING);
			mIsTicking = true;
		}
	}
	
	/**
	 * 是否还在计时中
	 * @param verifycationType
	 * @return
	 */
	public boolean isTimeValiable(int verifycationType){
		// True only while the saved remaining time for the type is from 2000 to 59999 ms.
		return mVerifycationController.checkCountTimeDuration(verifycationType);
	}
	
	/**
	 * 获取ssid
	 * @param countTimerType
	 * @return 超过时间 or null 返回null
	 */
	public String getVerifycationSsid(int countTimerType){
		return mVerifycationController.getVerifycationSsid(countTimerType);
	}
	
	/**
	 * 保存验证码的ssid值
	 * @param countTimerType
	 * @param ssid
	 */
	public void saveVerifycationSsid(int countTimerType,String ssid){
		// The controller keeps the ssid only when an entry already exists for this type, which a
		// started countdown creates on its first tick.
		mVerifycationController.saveVerifycationSsid(countTimerType, ssid);
	}
	
	/**
	 * 取消倒计时
	 */
	public void cancleCount() {
		// Resets the button to STATE_CLICK, which also restores mRequestText, even when no timer
		// was running.
		if(mIsTicking && mCountTimer != null)
		mCountTimer.cancel();
		mIsTicking = false;
		setState(STATE_CLICK);
	}

	@Override
	public void onClick(View v) {
		if (mCallback != null) {
			mCallback.onRequestVerifiCode();
		}
	}

	public void setCallback(IVerifycationCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * COUNTING and DISABLE have the same effect and keep the current text; only CLICK restores the
	 * label. Other values are stored but change nothing.
	 */
	public void setState(int state) {
		mState = state;
		switch (mState) {
		case STATE_COUNTING:
			mSendButton.setEnabled(false);
			mSendButton.setTextColor(mCountTxtColor);
			break;
		case STATE_CLICK:
			mSendButton.setText(mRequestText);
			mSendButton.setTextColor(mRequestTxtColor);
			mSendButton.setEnabled(true);
			break;
		case STATE_DISABLE:
			mSendButton.setEnabled(false);
			mSendButton.setTextColor(mCountTxtColor);
			break;
		}
	}

	private VerifycationTimerCallback timerCallback = new VerifycationTimerCallback(){

		@Override
		public void onTick(long time) {
			// Integer division drops the fraction: 45999 ms left shows 45 followed by the suffix
			// string.
			mSendButton.setText(time / 1000 + getResources().getString(R.string.resend_verify_count));
		}
		
		@Override
		public void onFinish() {
			// Clears the ticking flag so a later startCount does not cancel a finished timer.
			mIsTicking = false;
			mSendButton.setEnabled(true);
			mSendButton.setTextColor(mRequestTxtColor);
			mSendButton.setText(R.string.resend_verify);
			if (mCallback != null) {
				mCallback.onTickFinish();
			}
		}
		
	};

	/**
	 * 获取EditText控件
	 * @return
	 */
	public EditText getEditText(){
		return mEditText;
	}
	
	/**
	 * 设置编辑框的内容监听
	 * @param watcher
	 */
	public void addEditTextWatcher(TextWatcher watcher){
		mEditText.addTextChangedListener(watcher);
	}
	
	/**
	 * @return
	 * 获取编辑框内容
	 */
	public String getInputText() {
		// Trimmed, so surrounding spaces are dropped from the code.
		return mEditText.getText().toString().trim();
	};
	
	@Override
	protected void onDetachedFromWindow() {
		// Hands this view's timer its onDestroy call and drops the reference; the controller keeps
		// its saved remaining time, so a new widget can resume the same type.
		if (mCountTimer != null) {
			mCountTimer.onDestroy();
			mCountTimer = null;
		}
		super.onDetachedFromWindow();
	}
	
	
	/**
	 * 发送验证码请求回调
	 */
	public interface SendRequestCallBack{
		/**
		 * 可以开启倒计时
		 * @param check
		 */
		public void callback(boolean check);
	}
	
}
