/*
 * Lets the user rate and review one product from an order. handleCreate reads the product bean and
 * order id from the intent, initContentView wires the rating bar and a text watcher that caps the
 * review length, and the title-right button submits a ProductCommentRequest once text exists.
 * inflateContentViews handles the reply, closing with a result on success. updateUI needs the
 * views found by initContentView.
 */
package com.pelneria.mobile.orderform;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelneria.mobile.bean.OrderDetilProductBean;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.britenix.lafaso.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductCommentActivity extends BasicActivity {
	/**
	 * Limit on the weighted count from count(), not on raw characters.
	 */
	protected static final int MAX_COUNT = 500;
	/**
	 * Rating tip texts indexed by star count minus one, so the array needs at least five entries.
	 */
	private String[] tips = null;

	private ImageView proImage;
	private TextView proName;

	private RatingBar ratingBar;
	private TextView ratingbarValue;
	private TextView rateTip;

	private EditText content;
	private TextView inputCount;

	private OrderDetilProductBean orderBean;

	private String orderId;

	@Override
	public void handleCreate() {
		hideBottomMenu();
		tips = getResources().getStringArray(R.array.order_comment);
		orderBean = (OrderDetilProductBean) getIntent().getSerializableExtra(
				"orderbean");
		orderId = getIntent().getStringExtra("orderid");
		if (orderBean != null) {
			updateUI(orderBean);
		}
		setTitleRight(R.string.comment, getResources().getColor(
				R.color.color_333333));
		setTitleRightBackground(R.drawable.common_button_f6f0e8);
		// Submit stays disabled until the text watcher sees input.
		setTitleRightEnabled(false);
	}

	private void updateUI(OrderDetilProductBean bean) {
		LoadImageUtils.attachImage(proImage, bean.getProductImageUrl());
		proName.setText(bean.getProductName());
		// Starts at five stars, which matches tips[4].
		ratingbarValue.setText(getString(R.string.oderform_grade, 5));
		ratingBar.setRating(5);
		rateTip.setText(tips[4]);
	}

	@Override
	public View initContentView() {
		View view = getLayoutInflater().inflate(R.layout.product_comment, null);
		proImage = (ImageView) view.findViewById(R.id.proimage);
		proName = (TextView) view.findViewById(R.id.proname);
		ratingbarValue = (TextView) view.findViewById(R.id.ratingbarvalue);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
		rateTip = (TextView) view.findViewById(R.id.ratetip);
		content = (EditText) view.findViewById(R.id.content);
		view.findViewById(R.id.inputarea).setOnClickListener(this);
		content.addTextChangedListener(mTextWatcher);
		inputCount = (TextView) view.findViewById(R.id.inputcount);
		inputCount.setText(String.valueOf(MAX_COUNT));// 默认是可以输入500个字
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						if (fromUser) {
							// Ratings below one are raised to one, so the tip index never goes
							// negative.
							if (rating < 1)
								rating = 1;
							ratingBar.setRating(rating);
							ratingbarValue.setText(getString(
									R.string.oderform_grade, (int) rating));
							// Example: a rating of 3.5 truncates to 3, giving index 2.
							int index = ((int) rating) - 1;
							rateTip.setText(tips[index]);
						}
					}
				});

		return view;
	}

	/**
	 * 计算评论内容的字数，
	 * 
	 * @param c
	 *            评论内容 一个汉字算两个字符 一个英文等算一个字符
	 * @return
	 */
	public int count(String c) {
		int doubleC = 0;
		int singelC = 0;
		// Matches each char outside 0x00-0xFF; each match counts one unit, and the remaining chars
		// count half a unit, rounded up.
		String s = "[^\\x00-\\xff]";
		Pattern pattern = Pattern.compile(s);// s表示正则表达式
		Matcher ma = pattern.matcher(c);
		while (ma.find()) {
			doubleC++;
		}
		singelC = c.length() - doubleC;
		// Example: "ab中" gives doubleC 1 and singelC 2, so 1 + 1 = 2; "abc" gives (3 + 1) / 2 = 2.
		// A limit of 500 thus allows 1000 single-byte chars.
		if ((singelC % 2) != 0) {
			doubleC = doubleC + (singelC + 1) / 2;
		} else {
			doubleC = doubleC + singelC / 2;
		}
		return doubleC;
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		// Cursor bounds taken at each change; the trim loop walks them back one char at a time.
		private int editStart;
		private int editEnd;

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
			editStart = content.getSelectionStart();
			editEnd = content.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			content.removeTextChangedListener(mTextWatcher);
			// Deletes the char just before the cursor until the weighted count fits, so overflow
			// is cut from where the text was typed or pasted.
			while (count(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// Puts the cursor where the trimming stopped.
			content.setSelection(editStart);
			// 恢复监听器
			content.addTextChangedListener(mTextWatcher);
			// Refreshes the remaining-count label, then enables submit only while some text
			// remains.
			setLeftCount();
			if (getInputCount() > 0) {// 表示有输入内容,按钮变可用
				setTitleRightEnabled(true);
				setTitleRightTextColor(getResources().getColor(
						R.color.color_333333));
				setTitleRightBackground(R.drawable.common_button_fa7000);
			} else {
				setTitleRightEnabled(false);
				setTitleRightBackground(R.drawable.common_button_f6f0e8);
			}

		}
	};

	/**
	 * 设置剩余字数
	 */
	private void setLeftCount() {
		inputCount.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	/**
	 * 获取用户输入的评论内容区域的字数
	 * 
	 * @return
	 */
	private long getInputCount() {
		return count(content.getText().toString());
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.inputarea:// 需要先清空文字
			// Clears the review whenever the input area is clicked.
			content.setText("");
			break;
		}
	}

	@Override
	protected void onClickTitleRight(View v) {
		super.onClickTitleRight(v);
		// Submits only when the intent supplied a product bean and the order id is not empty.
		if (orderBean != null && !"".equals(orderId)) {
			ProductCommentRequest req = new ProductCommentRequest();
			req.comment = content.getText().toString();
			req.orderItemId = orderBean.getOrderItemId();
			req.productId = orderBean.getProductId();
			// Star is the rating cut to an int; title is the tip text shown for that rating.
			req.star = (int) ratingBar.getRating();
			req.title = rateTip.getText().toString();
			req.orderId = orderId;
			MALLBI.getInstance(this).event_tijiaopinglun(orderId);
			DataServer.asyncGetData(req, ProductCommentResponse.class,
					basicHandler);
		}
	}

	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if (obj instanceof ProductCommentResponse) {
			ProductCommentResponse ponse = (ProductCommentResponse) obj;
			// Code 0 returns result 0 with commentflag 0 and closes the screen; code 6 shows a
			// fixed message; any other code shows ponse.msg.
			if (ponse.code == 0) {
				showToast(R.string.oderform_comment_success);
				Intent intent = new Intent();
				intent.putExtra("commentflag", 0);
				setResult(0, intent);
				finish();
			} else if(ponse.code == 6){
				showToast(R.string.oderform_comment);
			} else {
				showToast(ponse.msg);
			}
		}
	}

}
