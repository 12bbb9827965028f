/*
 * Abstract base for search result list adapters. It holds one list of typed row models and hands
 * view creation to subclasses by row type. addData puts a type-1 sort-bar row in front of the
 * first batch it receives, then appends rows. resetData clears the list first, so the next batch
 * gets a fresh sort row. getView reads each row's type and passes it to the abstract four-argument
 * getView, and getSortView supplies the spacer row that subclasses can return for the sort type.
 */
package com.britenix.lafaso.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.britenix.lafaso.R;
import com.britenix.lafaso.search.listener.IFloatCart;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.model.entity.SearchResultSort;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSearchListAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * getViewTypeCount reports this value, and ListView requires every row type to lie in 0 to
     * count minus 1, so with 2 only types 0 and 1 are valid.
     */
    protected static int TYPE_COUNT = 2;

    protected List<SearchListDataTypeModel> mDatas;
    protected LayoutInflater mInflater;
    protected Context mContext;

    protected IFloatCart mFlowCart;

    public AbsSearchListAdapter(Context context) {
        mContext = context;
        this.mDatas = new ArrayList<SearchListDataTypeModel>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is changed in place: on the first batch the sort row is inserted at its
     * index 0. Null or empty input clears every row, including the sort row.
     */
    public void addData(ArrayList<SearchListDataTypeModel> mAllList) {
        if(mAllList != null && mAllList.isEmpty()==false) {
            // 首次加载填充排序bar数据
            if(mDatas.isEmpty()) {
                SearchListDataTypeModel<SearchResultSort> mSortModel = new SearchListDataTypeModel<SearchResultSort>();
                SearchResultSort mSort = new SearchResultSort();
                mSortModel.setData(mSort);
                mSortModel.setType(1);
                // Example: a first call with three products yields four rows, with the sort row at
                // position 0 and products at 1 to 3. Later calls append without another sort row.
                mAllList.add(0,mSortModel);
            }
            mDatas.addAll(mAllList);
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public void resetData(ArrayList<SearchListDataTypeModel> mAllList) {
        mDatas.clear();
        addData(mAllList);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public SearchListDataTypeModel getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        convertView = getView(position, convertView, parent, type);
        return convertView;
    }

    public abstract View getView(int position, View convertView,
            ViewGroup parent, int type);

    @Override
    public void onClick(View v) {

    }

    protected View getSearchItemView(int position, View convertView,
            ViewGroup parent) {
        return null;
    }

    /**
     * Reuses convertView when one is given. Layout params are only created when the view has none,
     * and the height is the sort bar dimension plus the title bar dimension.
     */
    protected View getSortView(View convertView) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_padding, null);
        }
        ViewGroup.LayoutParams param = convertView.getLayoutParams();
        if (param == null) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelOffset(
                            R.dimen.search_sort_bar_height)
                            + mContext.getResources().getDimensionPixelOffset(
                                    R.dimen.sdk_titlebar_height));
            param = layoutParams;
        }
        convertView.setLayoutParams(param);
        convertView.setEnabled(false);
        return convertView;
    }

    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    public void setFlowCart(IFloatCart flowCart) {
        mFlowCart = flowCart;
    }
}
