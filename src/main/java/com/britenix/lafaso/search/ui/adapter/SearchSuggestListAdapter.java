/*
 * Shows suggestion strings as single-line, 44dp-high TextViews built in code. setData replaces the
 * rows and clearData empties them, and each is followed by notifyDataSetChanged.
 */
package com.britenix.lafaso.search.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion rows under the search box, one keyword a row.
 */
public class SearchSuggestListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mData = new ArrayList<String>();

	public SearchSuggestListAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<String> data) {
		// The list is copied, so clearData never empties the caller's list and later changes there
		// don't reach the rows; a null argument throws here.
		mData = new ArrayList<String>(data);
		notifyDataSetChanged();
	}

	public void clearData() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		// A new view is styled once; a recycled view keeps its style and only gets new text.
		if (tv == null) {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setSingleLine(true);
			int padding = Utils.dip2px(mContext, 12);
			tv.setPadding(padding, 0, padding, 0);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					Utils.dip2px(mContext, 44)));
		}
		tv.setText(getItem(position));
		return tv;
	}
}
