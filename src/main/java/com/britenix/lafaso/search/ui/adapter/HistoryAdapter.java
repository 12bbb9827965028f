/*
 * Backs a ListView of search-history rows built from SearchListDataTypeModel items. Every row is a
 * single-line, 44dp-high TextView made in code, centred for the type 1 row and left-aligned for
 * HistoryRecord rows. setData replaces the rows and clear empties them, and both notify the list.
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
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.britenix.lafaso.search.model.entity.ListCustomItem;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history rows: type 0 rows hold a HistoryRecord, the type 1 row the "clear history"
 * text.
 */
public class HistoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchListDataTypeModel> mData = new ArrayList<SearchListDataTypeModel>();

	public HistoryAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<SearchListDataTypeModel> data) {
		// A null list becomes an empty one, so getCount and clear never see null. A non-null list
		// is kept as given, not copied, so clear also empties the caller's list.
		mData = data == null ? new ArrayList<SearchListDataTypeModel>() : data;
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public SearchListDataTypeModel getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Each row's type must be 0 or 1 to stay below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both row types are TextViews, so the cast holds for any recycled view; gravity and text
		// are set again on every bind.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			tv.setSingleLine(true);
			int padding = Utils.dip2px(mContext, 12);
			tv.setPadding(padding, 0, padding, 0);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					Utils.dip2px(mContext, 44)));
		}
		Object data = getItem(position).getData();
		// Any type other than 1 is treated as a HistoryRecord row.
		if (getItemViewType(position) == 1) {
			tv.setGravity(Gravity.CENTER);
			// String.valueOf turns a null payload into the text "null" instead of failing.
			tv.setText(String.valueOf(((ListCustomItem) data).getData()));
		} else {
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setText(((HistoryRecord) data).getKeyWord());
		}
		return tv;
	}
}
