package com.velrara.sdk.uilib.support.commonadapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrara.sdk.uilib.support.commonadapter.BaseAdapterModel;

/**
 * Row holder of the support CommonRecyclerViewAdapter; initViews binds one row's data.
 */
public abstract class RecyclerViewAdapterItem<T extends BaseAdapterModel> extends RecyclerView.ViewHolder {

    public RecyclerViewAdapterItem(View itemView) {
        super(itemView);
    }

    public abstract void initViews(T data, int position);
}
