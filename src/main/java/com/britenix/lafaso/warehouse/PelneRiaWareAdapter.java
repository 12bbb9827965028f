/*
 * Shows sorted PelneRiaHouseResult rows as province entries and opens a title row at each change
 * of firstPin. It also tells a PinnedHeaderListView which header state and text to use for a
 * position. The row list is held by reference from PelneRiaWareActivity, so onDestory and any
 * outside change to it show through getCount and getItem. The activity registers the adapter as
 * scroll listener both through this constructor and again after setAdapter.
 */
package com.britenix.lafaso.warehouse;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Same grouping and pinned-header logic as PelneRiaPopWareAdapter, plus a selection map filled by
 * notifySelected.
 */
public class PelneRiaWareAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	private LayoutInflater mInflater;
	private ArrayList<PelneRiaHouseResult> houseList;
	private Context mContext;
	private ListView mListView;
	/**
	 * PelneRiaWareActivity fills it with one entry: the tapped position mapped to itself.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

	public void notifySelected(HashMap<Integer, Integer> map) {
		// The map is cleared before copying, so only the caller's entries remain, and later edits
		// to the caller's map do not reach this one; every visible row is then redrawn.
		this.map.clear();
		this.map.putAll(map);
		notifyDataSetChanged();
	}

	public PelneRiaWareAdapter(Context context, ListView mListView,
			ArrayList<PelneRiaHouseResult> houseList) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListView = mListView;
		this.houseList = houseList;
		this.mListView.setOnScrollListener(this);
	}

	public boolean getList() {
		return null != houseList && houseList.size() > 0;
	}

	/**
	 * Ware退出时，调用
	 */
	public void onDestory() {
		// Empties the activity's list in place; getCount then returns 0.
		if (!Utils.isNull(houseList)) {
			houseList.clear();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.ware_item, null);
		}
		TextView txt_warehouse = (TextView) ViewHolderUtil.get(convertView,
				R.id.areaName);
		TextView txt_title     = (TextView) ViewHolderUtil.get(convertView,
				R.id.brand_name_title);
		LinearLayout layout_title = (LinearLayout) ViewHolderUtil.get(convertView,
				R.id.brand_title);
		View line = ViewHolderUtil.get(convertView, R.id.area_divider);
		PelneRiaHouseResult result = getItem(position);
		if (null != result) {
			// String.valueOf shows a null province name as the text "null".
			txt_warehouse.setText(String.valueOf(result.getProvince_name()));
		}
		// Example: firstPins [label, A, A, B] give titles on rows 0, 1 and 3.
		if (needTitle(position)) {
			txt_title.setText(result.getFirstPin());
			layout_title.setVisibility(View.VISIBLE);
			// Row 0 gets no divider because no group sits above it.
			if (position == 0) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
		} else {
			layout_title.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return null == houseList || houseList.size() <= 0 ? 0 
		                                                  : houseList.size();
	}

	@Override
	public PelneRiaHouseResult getItem(int position) {
		// Returns null past the end or for a null list; negative positions are not checked, so
		// needTitle and getPinnedHeaderState test them first.
		return null == houseList || position >= houseList.size() ? null
				: houseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The first visible index is forwarded only when the list is a PinnedHeaderListView.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (getCount() == 0 || position < 0) {
			return 0;
		}

		// Returns 2 when the next row starts another firstPin group, else 1; with [A, A, B],
		// position 1 gives 2 and position 0 gives 1.
		return isMove(position) ? 2 : 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		PelneRiaHouseResult itemEntity = getItem(position);
		// The pinned header text comes from firstPin. If it is empty, the old text remains.
		String headerValue = itemEntity.getFirstPin();
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.brand_name_title);
			headerTextView.setText(headerValue);
		}
	}
	
	/**
	 * 是否需要显示Title
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		// Past here position is at least 1, so position - 1 is a valid index.
		if (position < 0) {
			return false;
		} else {
			PelneRiaHouseResult currentEntity = getItem(position);
			PelneRiaHouseResult previousEntity = getItem(position - 1);
			// No title is shown when either row is missing or either firstPin is null.
			if (null == currentEntity || null == previousEntity) {
				return false;
			}
			String currentTitle = currentEntity.getFirstPin();
			String previousTitle = previousEntity.getFirstPin();
			if (null == previousTitle || null == currentTitle) {
				return false;
			}
			return !currentTitle.equals(previousTitle);
		}
	}
	
	/**
	 * 当前浮动Title是否需要被挤出屏幕
	 */
	private boolean isMove(int position) {
		PelneRiaHouseResult currentEntity = getItem(position);
		PelneRiaHouseResult nextEntity = getItem(position + 1);
		// The last row has no next row and so never reports a move.
		if (null == currentEntity || null == nextEntity) {
			return false;
		}
		String currentTitle = currentEntity.getFirstPin();
		String nextTitle = nextEntity.getFirstPin();
		if (null == currentTitle || null == nextTitle) {
			return false;
		}
		return !currentTitle.equals(nextTitle);
	}
	
}
