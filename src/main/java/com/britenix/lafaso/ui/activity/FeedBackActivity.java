/*
 * Feedback form with a title field and a content field. The right title-bar button runs
 * verifyAndAsync, which removes emoji from both fields. It then checks that the title and the
 * content are non-empty and that the content is at most MAX_ENTERED characters long. Only after
 * those checks does it send the text through the feedback controller, with a progress dialog
 * shown. Each callback dismisses the dialog, and only success closes the screen. A text watcher on
 * the content field keeps a live count of typed characters against the limit.
 */
package com.britenix.lafaso.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.custom.FeedBackCreator;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.utils.EmojiFilter;

/**
 * 反馈界面
 */
public class FeedBackActivity extends BaseActivityWrapper {

	EditText mTitleEditText;

	EditText mContentEditText;

	// 显示输入字数的view

	TextView wordsCountView;

	/**
	 * Content limit in characters. The send check counts after emoji removal, while the live
	 * counter counts the raw text.
	 */
	static final int MAX_ENTERED = 240;

	/**
	 * Created in initView and entered on each onStart, so coming back to the screen enters the
	 * page again.
	 */
	private CpPage cpPage = null;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleEditText = (EditText) findViewById(R.id.feedback_title_edittext);
		mContentEditText = (EditText) findViewById(R.id.feedback_content_editText);
		wordsCountView = (TextView) findViewById(R.id.word_count_textView);

		cpPage = new CpPage(Cp.page.FEEDBACK_PAGE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (null != cpPage) {
			CpPage.enter(cpPage);
		}
	}

	@Override
	protected void initListener() {
		mContentEditText.addTextChangedListener(mContentTextWatcher);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mContentEditText.setText("");
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	public void onRightClicked() {
		verifyAndAsync();
	}

	private void verifyAndAsync() {
		// 验证标题
		CharSequence title = EmojiFilter.filterEmoji(mTitleEditText
				.getEditableText());

		// The title is checked first, and the content only once the title passes, so each tap
		// shows at most one toast.
		if (TextUtils.isEmpty(title)) {
			ToastUtils.showToast(getString(R.string.feedback_send_title_tip));
		} else {
			// 验证内容
			CharSequence sequence = EmojiFilter.filterEmoji(mContentEditText
					.getEditableText());

			if (TextUtils.isEmpty(sequence)) {
				ToastUtils.showToast(getString(R.string.feedback_send_msg_tip));
			} else if (sequence.toString().length() > MAX_ENTERED) {
				ToastUtils
						.showToast(getString(R.string.feedback_send_msg_long_tip));
			} else {
				// The dialog stays up until one of the three callbacks below dismisses it.
				SimpleProgressDialog.show(FeedBackActivity.this);
				FeedBackCreator.getFeedBackController().commitFeedBack(
						title, sequence,
						new VipAPICallback() {

							@Override
							public void onSuccess(Object data) {
								super.onSuccess(data);

								SimpleProgressDialog.dismiss();
								ToastUtils
										.showToast(getString(R.string.feedback_send_success));
								FeedBackActivity.this.finish();
							}

							@Override
							public void onFailed(VipAPIStatus status) {
								super.onFailed(status);
								SimpleProgressDialog.dismiss();
								// Shows the message carried by the failure status.
								ToastUtils.showToast(status.getMessage());
							}

							@Override
							public void onNetWorkError(VipAPIStatus apistatus) {

								super.onNetWorkError(apistatus);
								SimpleProgressDialog.dismiss();
								// Network errors get a fixed connection message instead of the
								// status text.
								ToastUtils
										.showToast(getString(R.string.network_connection_msg));
							}

						});
			}
		}
	}

	private TextWatcher mContentTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = s.toString();
			int length = content.length();

			// Above the limit the counter is marked activated and colored b1; at or under it, it
			// is colored a4. Example: 241 characters show 241/240 in b1.
			if (length > MAX_ENTERED) {
				wordsCountView.setActivated(true);
				wordsCountView.setTextColor(getResources().getColor(
						R.color.b1));
			} else {
				wordsCountView.setTextColor(getResources().getColor(
						R.color.a4));
			}
			wordsCountView.setText(length + "/" + MAX_ENTERED);
		}
	};
}
