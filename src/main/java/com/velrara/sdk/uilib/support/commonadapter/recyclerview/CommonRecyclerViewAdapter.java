/*
 * Generic RecyclerView adapter over a list of BaseAdapterModel items. Each item's getDataType
 * chooses its view type, and subclasses create a RecyclerViewAdapterItem holder for each type.
 * Binding casts the holder back to RecyclerViewAdapterItem and hands it the item and its position.
 */
package com.velrara.sdk.uilib.support.commonadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.velrara.sdk.uilib.support.commonadapter.BaseAdapterModel;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * RecycleView的适配器，配合{@link RecyclerViewAdapterItem}使用
 */
public abstract class CommonRecyclerViewAdapter<T extends BaseAdapterModel> extends BaseRecyclerViewAdapter {

    public Context mContext;
    private List<T> mData;

    public CommonRecyclerViewAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * With this constructor the data stays null until updateData runs, so the item count is 0.
     */
    public CommonRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 刷新数据
     */
    public void updateData(List<T> data) {
        this.mData = data;
        // Replaces the whole list reference and redraws every row. It does not compute per-item
        // changes.
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getAdapterItemType(int position) {
        // Called only for positions below the item count, so mData is non-null here.
        return mData.get(position).getDataType();
    }

    public abstract RecyclerViewAdapterItem initAdapterItem(int position);

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from initAdapterItem.
        RecyclerViewAdapterItem adapterItem = (RecyclerViewAdapterItem) holder;
        adapterItem.initViews(mData.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(int type) {
        // The int passed here is the view type from getAdapterItemType, even though the abstract
        // method names its parameter position.
        return initAdapterItem(type);
    }

}
