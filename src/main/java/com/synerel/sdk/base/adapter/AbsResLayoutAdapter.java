/*
 * Inflates one layout per new row, keeps the subclass's holder in the row view's tag, and rebinds
 * data every time a row is shown. setData copies the given list, so later changes to the caller's
 * list are not seen until setData runs again.
 */
package com.synerel.sdk.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行同一个布局的列表适配器：子类给出布局（provideLayoutResId）、创建 holder（newHolder，存进
 * 行 view 的 tag）并绑定数据（bindView）。
 */
public abstract class AbsResLayoutAdapter<D, H> extends BaseAdapter {

    private final Context mContext;
    private final List<D> mDataList = new ArrayList<D>();

    public AbsResLayoutAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setData(List<D> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<D> getDataList() {
        // Returns the live list; after changing it, call notifyDataSetChanged yourself.
        return mDataList;
    }

    @SuppressWarnings("unchecked")
    public H getViewHolder(View view) {
        // Unchecked cast: a tag set to another type fails with ClassCastException where the holder
        // is used.
        return view == null ? null : (H) view.getTag();
    }

    protected abstract int provideLayoutResId();

    protected abstract H newHolder(int position, View contentView);

    protected abstract void bindView(H holder, D data, int position, View view);

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public D getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        H holder;
        if (view == null) {
            // attachToRoot is false because the list adds the row itself; the parent only supplies
            // layout params.
            view = LayoutInflater.from(mContext).inflate(provideLayoutResId(), parent, false);
            // newHolder runs only on inflation, so the position it gets is the first row this view
            // served, not later ones.
            holder = newHolder(position, view);
            view.setTag(holder);
        } else {
            holder = getViewHolder(view);
        }
        bindView(holder, getItem(position), position, view);
        return view;
    }
}
