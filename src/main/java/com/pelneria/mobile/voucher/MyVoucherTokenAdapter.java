/*
 * Feeds the coupon list to MyVoucherItemView rows. It holds the single expanded position that
 * those rows read and set through IVoucherAdapter, and notifyChanged redraws the rows after that
 * position changes.
 */
package com.pelneria.mobile.voucher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter for the user's coupons (tokens); like the exchange-voucher adapter it keeps the one
 * expanded row that MyVoucherItemView shows.
 */
public class MyVoucherTokenAdapter extends BaseAdapter implements IVoucherAdapter {
	private final ArrayList<TokenBean> tokenList;
	private final Context context;
	/** -1 means no row is expanded. */
	private int expandPosition = -1;

	public MyVoucherTokenAdapter(Context context, ArrayList<TokenBean> list) {
		this.context = context;
		tokenList = list;
	}

	@Override
	public int getCount() {
		return tokenList.size();
	}

	@Override
	public Object getItem(int position) {
		return tokenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is built with this adapter as its IVoucherAdapter, which is how the row
			// reaches the shared expanded position.
			convertView = new MyVoucherItemView(context, this).getRootView();
		}
		// A row whose tag is not a MyVoucherItemView is returned without being refreshed, so it
		// keeps the content it showed before.
		if (convertView.getTag() instanceof MyVoucherItemView) {
			((MyVoucherItemView) convertView.getTag()).refreshItem(tokenList.get(position), position);
		}
		return convertView;
	}

	@Override
	public int getExpandPosition() {
		return expandPosition;
	}

	@Override
	public void setExpandPosition(int position) {
		expandPosition = position;
	}

	@Override
	public void notifyChanged() {
		notifyDataSetChanged();
	}
}
