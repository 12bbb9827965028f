/*
 * Lets the user pick one of three delivery-time options and returns the pick to the caller. The
 * incoming index is read and highlighted in handleCreate. Tapping a row stores its index,
 * highlights it and finishes. finish always returns result code 8 with the index under curItem,
 * even when nothing was tapped.
 */
package com.pelneria.mobile.settlement;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.britenix.lafaso.R;

import junit.framework.Assert;

/**
 * 配送时间选择界面
 * 
 */

public class ShippingMethodActivity extends BasicActivity {

	/**
	 * -1 means no option is chosen, and it is sent back unchanged if the user leaves without
	 * tapping.
	 */
	private final static int DEFAULT_SELECT_ITEM = -1;

	private int curSelectItem = DEFAULT_SELECT_ITEM;

	private View titlelay;

	private LinearLayout smAllLayout;
	private LinearLayout smPlaydayLayout;
	private LinearLayout smDaysLayout;

	private TextView shipping_method_all;
	private TextView shipping_method_playday;
	private TextView shipping_method_days;

	public void handleCreate() {
		// The caller's current index arrives under curItem. Highlighting it needs the text views
		// bound by initContentView, which the assertion checks.
		curSelectItem = getIntent().getIntExtra("curItem", DEFAULT_SELECT_ITEM);
		ChoiceBoxForItem(curSelectItem);
	}

	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.shipping_method, null, false);
		hasBottomMenu = false;
		titlelay = contentView.findViewById(R.id.titlelay);
		((TextView) titlelay.findViewById(R.id.title_content))
				.setText(getString(R.string.orderform_dispatch_mode));
		titlelay.findViewById(R.id.title_right).setVisibility(View.INVISIBLE);

		smAllLayout = (LinearLayout) contentView
				.findViewById(R.id.shipping_method_all_layout);
		smPlaydayLayout = (LinearLayout) contentView
				.findViewById(R.id.shipping_method_playday_layout);
		smDaysLayout = (LinearLayout) contentView
				.findViewById(R.id.shipping_method_days_layout);

		shipping_method_all = (TextView) contentView
				.findViewById(R.id.shipping_method_all);
		shipping_method_playday = (TextView) contentView
				.findViewById(R.id.shipping_method_playday);
		shipping_method_days = (TextView) contentView
				.findViewById(R.id.shipping_method_days);

		smAllLayout.setOnClickListener(this);
		smPlaydayLayout.setOnClickListener(this);
		smDaysLayout.setOnClickListener(this);

		return contentView;
	}

	/**
	 * Rows map to indexes 0, 1 and 2. A click on any other view that reaches here keeps the
	 * previous index but still finishes the screen.
	 */
	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.shipping_method_all_layout:
			curSelectItem = 0;
			break;
		case R.id.shipping_method_playday_layout:
			curSelectItem = 1;
			break;
		case R.id.shipping_method_days_layout:
			curSelectItem = 2;
			break;
		}
		ChoiceBoxForItem(curSelectItem);
		finish();
	}

	/**
	 * Every call to finish reports curItem with result code 8, which SettlementCtrler routes to
	 * the address view.
	 */
	public void finish() {
		Intent data = new Intent();
		data.putExtra("curItem", curSelectItem);
		setResult(8, data);
		super.finish();
	}

	/**
	 * 选择没有中的选择框
	 * 
	 * @param selectItem
	 */
	private void ChoiceBoxForItem(int selectItem) {
		// Fails if called before the three text views are bound.
		Assert.assertTrue(shipping_method_all != null
				&& shipping_method_playday != null
				&& shipping_method_days != null);

		// Exactly one option gets the selected background. Any index outside 0 to 2, such as the
		// default -1, shows all three unselected.
		switch (selectItem) {
		case 0:
			shipping_method_all.setBackgroundResource(R.drawable.choose_selected);
			shipping_method_playday.setBackgroundResource(R.drawable.choose_normal);
			shipping_method_days.setBackgroundResource(R.drawable.choose_normal);
			break;
		case 1:
			shipping_method_all.setBackgroundResource(R.drawable.choose_normal);
			shipping_method_playday.setBackgroundResource(R.drawable.choose_selected);
			shipping_method_days.setBackgroundResource(R.drawable.choose_normal);
			break;
		case 2:
			shipping_method_all.setBackgroundResource(R.drawable.choose_normal);
			shipping_method_playday.setBackgroundResource(R.drawable.choose_normal);
			shipping_method_days.setBackgroundResource(R.drawable.choose_selected);
			break;
		default:
			shipping_method_all.setBackgroundResource(R.drawable.choose_normal);
			shipping_method_playday.setBackgroundResource(R.drawable.choose_normal);
			shipping_method_days.setBackgroundResource(R.drawable.choose_normal);
			break;
		}
	}
}
