/*
 * ViewHolder base whose subclasses fill in one model through setData. The Context constructor
 * inflates the layout without a parent. getView finds a child of itemView and casts it, unchecked,
 * to whatever view type the caller expects.
 */
package com.velrara.sdk.uilib.widget.recyclerview.recycler.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * @description recyclerview Item
 */
public abstract class RecyclerViewAdapterItem<T extends BaseAdapterModel> extends RecyclerView
        .ViewHolder {


    public RecyclerViewAdapterItem(Context context, int layout) {
        super(LayoutInflater.from(context).inflate(layout, null));
    }

    public RecyclerViewAdapterItem(View view) {
        super(view);
    }

    protected <K extends View> K getView(int id) {
        return (K) itemView.findViewById(id);
    }

    /**
     * 为item初始化数据
     */
    public abstract void setData(T data, int position);

}
