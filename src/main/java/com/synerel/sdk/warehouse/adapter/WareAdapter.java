/*
 * Adapter for the province list, which it wraps without copying. Rows must already be ordered by
 * area_name, because a section starts wherever area_name differs from the row above. Constructing
 * the adapter makes it the list's scroll listener, and each scroll calls controlPinnedHeader,
 * which asks getPinnedHeaderState and configurePinnedHeader about the first visible row.
 */
package com.synerel.sdk.warehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The province list of the SDK's warehouse picker: rows grouped by area_name, a section header on
 * the first row of each group, the list's pinned header following the scroll, and the chosen row
 * marked (notifySelected).
 */
public class WareAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	protected final LayoutInflater mInflater;
	protected final List<HouseResult> houseList;
	/**
	 * Chosen positions; only the keys are read, so the values do not matter.
	 */
	private final HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	public WareAdapter(Context context, PinnedHeaderListView listView, ArrayList<HouseResult> houseList) {
		mInflater = LayoutInflater.from(context);
		this.houseList = houseList;
		listView.setOnScrollListener(this);
	}

	/** Marks the rows of the map (position to itself) as chosen. */
	public void notifySelected(HashMap<Integer, Integer> map) {
		// Copying rather than keeping the caller's map means the caller's later changes do not
		// show until the next call.
		this.map.clear();
		this.map.putAll(map);
		notifyDataSetChanged();
	}

	/** When the screen closes. */
	public void onDestory() {
		if (houseList != null) {
			// This also empties the caller's list, since houseList is that same object.
			houseList.clear();
		}
	}

	@Override
	public int getCount() {
		return houseList == null ? 0 : houseList.size();
	}

	@Override
	public HouseResult getItem(int position) {
		return houseList == null || position < 0 || position >= houseList.size() ? null : houseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ware_item, parent, false);
		}
		TextView name = (TextView) ViewHolderUtil.get(convertView, R.id.areaName);
		TextView title = (TextView) ViewHolderUtil.get(convertView, R.id.brand_name_title);
		View titleLayout = ViewHolderUtil.get(convertView, R.id.brand_title);
		View line = ViewHolderUtil.get(convertView, R.id.area_divider);
		HouseResult result = getItem(position);
		name.setText(result.getProvince_name());
		// The selected state is set on every bind so that a reused row does not keep the previous
		// row's mark.
		name.setSelected(map.containsKey(position));
		if (isSectionStart(position)) {
			title.setText(result.getArea_name());
			titleLayout.setVisibility(View.VISIBLE);
			// The divider shows above every section title except the first; for example, rows in
			// areas A, A, B get a title without a line at 0 and a title with a line at 2.
			line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		return convertView;
	}

	private boolean isSectionStart(int position) {
		if (position == 0) {
			return true;
		}
		// Past the last row current is null, so position equal to the count is not a section
		// start.
		HouseResult previous = getItem(position - 1);
		HouseResult current = getItem(position);
		return previous != null && current != null && !TextUtils.equals(previous.getArea_name(), current.getArea_name());
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0) {
			return PINNED_HEADER_GONE;
		}
		// The header is pushed up when the next row opens a section: with areas A, A, B and first
		// visible row 1, row 2 starts B, so the state is PUSHED_UP. For the last row
		// isSectionStart(count) is false, so the header stays VISIBLE.
		return isSectionStart(position + 1) && getItem(position + 1) != null ? PINNED_HEADER_PUSHED_UP
				: PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		HouseResult item = getItem(position);
		// An empty area_name leaves the header's previous text in place.
		if (item != null && !TextUtils.isEmpty(item.getArea_name())) {
			((TextView) header.findViewById(R.id.brand_name_title)).setText(item.getArea_name());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
