/*
 * Base list adapter for search results that keeps rows as SearchListDataTypeModel items. It sends
 * each row to an abstract four-argument getView chosen by the item's type. addData appends a page;
 * when the list is empty, it first inserts a type-1 placeholder holding a SearchResultSort at the
 * top. Subclasses can render that placeholder with getSortView, which builds a disabled spacer as
 * tall as the sort bar plus the title bar. onClick does nothing here, and setFlowCart only stores
 * the cart callback for subclasses.
 */
package com.jalsalia.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jalsalia.search.R;
import com.jalsalia.search.listener.IFloatCart;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.model.entity.SearchResultSort;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承此类可以实现搜索结果 列表界面不支持直接内嵌资源的适配
 * 
 */
public abstract class AbsSearchListAdapter extends BaseAdapter implements
		View.OnClickListener {
	protected Context mContext;
	protected List<SearchListDataTypeModel> mDatas;

	protected IFloatCart mFlowCart;

	protected LayoutInflater mInflater;

	/**
	 * Static, so all adapter instances share it. Android requires each getItemViewType result to
	 * lie in 0..TYPE_COUNT-1, so row types here must be 0 or 1.
	 */
	protected static int TYPE_COUNT = 2;

	public AbsSearchListAdapter(Context context) {
		mContext = context;
		mDatas = new ArrayList<SearchListDataTypeModel>();
		mInflater = LayoutInflater.from(context);
	}

	public void addData(ArrayList<SearchListDataTypeModel> data) {
		// A null or empty page clears every row, the placeholder included, instead of leaving the
		// current rows in place.
		if (data == null || data.isEmpty()) {
			mDatas.clear();
		} else {
			// Only the first non-empty page after a clear gets the placeholder; later pages are
			// appended behind it.
			if (mDatas.isEmpty()) {
				// 在第一个位置添加占位符用于显示排序条模块
				SearchListDataTypeModel sortPaddingData = new SearchListDataTypeModel<SearchResultSort>();
				SearchResultSort searchResultSort = new SearchResultSort();
				sortPaddingData.setData(searchResultSort);
				sortPaddingData.setType(1);
				// The placeholder goes into the caller's own list, so after the call that list
				// holds one more element at index 0.
				data.add(0, sortPaddingData);
			}
			mDatas.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clearing first means addData sees an empty list, so a non-empty page gets a fresh
	 * placeholder at position 0.
	 */
	public void resetData(ArrayList<SearchListDataTypeModel> data) {
		mDatas.clear();
		addData(data);
	}

	@Override
	public int getCount() {

		return mDatas.size();
	}

	@Override
	public SearchListDataTypeModel getItem(int pos) {
		return mDatas.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		SearchListDataTypeModel data = getItem(position);
		// The model's type doubles as the Android view type, for example 1 for the sort
		// placeholder.
		return data.getType();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		return getView(position, convertView, parent, type);
	}

	public abstract View getView(int position, View convertView,
			ViewGroup parent, int type);

	/**
	 * Returns null unless a subclass overrides it.
	 */
	protected View getSearchItemView(int position, View convertView,
			ViewGroup parent) {
		return null;
	}

	/**
	 * Reuses convertView when one is given. A view inflated with a null root has no layout params,
	 * which is why the next step can find them null.
	 */
	protected View getSortView(View convertView) {

		if (convertView == null) {
			// 排序条
			convertView = mInflater.inflate(R.layout.search_padding, null);
		}

		ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
		// Height example: with a 40 px sort bar and a 48 px title bar, the spacer is 88 px tall
		// and fills the width. A recycled view keeps the params it already has.
		if (layoutParams == null) {
			int paddingHeight = mContext.getResources()
					.getDimensionPixelOffset(R.dimen.search_sort_bar_height)
					+ mContext.getResources().getDimensionPixelOffset(
							R.dimen.sdk_titlebar_height);
			layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, paddingHeight);
		}
		convertView.setLayoutParams(layoutParams);
		convertView.setEnabled(false);

		return convertView;
	}

	@Override
	public void onClick(View view) {
	}

	public void setFlowCart(IFloatCart flowCart) {
		this.mFlowCart = flowCart;
	}
}
