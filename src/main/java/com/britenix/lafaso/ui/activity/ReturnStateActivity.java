/*
 * Shows the outcome of a return request, chosen by an integer extra under RETURN_STATE_TYPE that
 * defaults to the generic failure state. On success it shows the success icon and text, hides the
 * tip and shows the explanation block. Each failure state shows the fail icon, its own text and a
 * tip whose tail is coloured, and hides the explanation. The title bar's left button only finishes
 * the screen.
 */
package com.britenix.lafaso.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

public class ReturnStateActivity extends BaseActivityWrapper {

	/**退货申请状态：申请成功*/
	public static final int RETURN_SUCCESS_STATE = 1;

	/**退货失败*/
	public static final int RETURN_FAIL_DEFAULT = 2;
	/**
	 * Second failure state; it differs from RETURN_FAIL_DEFAULT only in the text and tip strings
	 * it shows.
	 */
	public static final int RETURN_FAIL_FORBID = 3;
	/**退货状态type*/
	public static final String RETURN_STATE_TYPE = "return_state_type";

	private ImageView mStateIcon;
	private TextView mStateTxt;
	private TextView mStateTip;
	private LinearLayout mExplainLayout;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_return_state;
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mStateIcon = (ImageView) findViewById(R.id.return_state_icon);
		mStateTxt = (TextView) findViewById(R.id.return_state_txt);
		mStateTip = (TextView) findViewById(R.id.return_state_tip);
		mExplainLayout = (LinearLayout) findViewById(R.id.return_state_explain_layout);

		// When the extra is missing, the screen falls back to the generic failure layout.
		int type = getIntent().getIntExtra(RETURN_STATE_TYPE, RETURN_FAIL_DEFAULT);

		updateView(type);
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	/**
	 * 根据状态，更新UI，布局和需要的数据
	 * @param type
	 */
	private void updateView(int type){

		// Any type other than 1, 2 or 3 matches no case, so the views stay as the layout defines
		// them.
		switch (type){
			case RETURN_SUCCESS_STATE:
				mStateIcon.setBackgroundResource(R.drawable.return_success_icon);
				mStateTxt.setText(R.string.return_state_success_tip);
				mStateTip.setVisibility(View.GONE);
				mExplainLayout.setVisibility(View.VISIBLE);
				break;
			case RETURN_FAIL_DEFAULT:
				mStateIcon.setBackgroundResource(R.drawable.return_fail_icon);
				mStateTxt.setText(R.string.return_state_fail_default);
				ColorStateList redColors = ColorStateList.valueOf(Color.parseColor("#ff0056"));
				String failDefaultTip = getString(R.string.return_state_tip_default);
				// The colour span runs from the first "4" in the tip to its end. For example, a
				// "4" at index 6 of a 20-character tip colours characters 6 through 19.
				int startIndexFailDefault = failDefaultTip.indexOf("4");
				int endIndexFailDefault = failDefaultTip.length();
				SpannableStringBuilder spanDefaultBuilder = new SpannableStringBuilder(failDefaultTip);

				TextAppearanceSpan defaultSpan = new TextAppearanceSpan(null,0,0,redColors,null);
				// indexOf returns -1 when there is no "4", and the test also rejects index 0, so
				// the span is applied only when a "4" appears after the first character. Otherwise
				// the tip is shown in plain text.
				if(startIndexFailDefault>0 && endIndexFailDefault > 0){
					// With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted at the span's end would
					// take the colour, but nothing is inserted here.
					spanDefaultBuilder.setSpan(defaultSpan,startIndexFailDefault,endIndexFailDefault, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				mStateTip.setVisibility(View.VISIBLE);
				mStateTip.setText(spanDefaultBuilder);
				mExplainLayout.setVisibility(View.GONE);
				break;
			case RETURN_FAIL_FORBID:
				mStateIcon.setBackgroundResource(R.drawable.return_fail_icon);
				mStateTxt.setText(R.string.return_state_fail_forbid);
				ColorStateList redColor = ColorStateList.valueOf(Color.parseColor("#ff0056"));
				String failTip = getString(R.string.return_state_tip_forbid);
				// This follows the same colouring rule as the default failure branch, applied to
				// the forbid tip.
				int startIndex = failTip.indexOf("4");
				int endIndex = failTip.length();
				SpannableStringBuilder spanBuilder = new SpannableStringBuilder(failTip);
				TextAppearanceSpan span = new TextAppearanceSpan(null,0,0,redColor,null);
				if(startIndex>0 && endIndex > 0){
					spanBuilder.setSpan(span,startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				mStateTip.setVisibility(View.VISIBLE);
				mStateTip.setText(spanBuilder);
				mExplainLayout.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}
}
