/*
 * List adapter that copies items into its own list and shows each one as a centred text row built
 * in code. setData replaces the whole list and refreshes the view. getView reuses a TextView row
 * when it is given one and takes the row text from the subclass's getName.
 */
package com.synerel.sdk.customui.popselect;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择框列表的适配器：每行一个文字，文字由子类的 getName 给出。
 */
public abstract class DefPopupSelectWindowAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * The adapter holds its own list, so later changes to the caller's list show only after
     * another setData.
     */
    private final List<T> mData = new ArrayList<T>();

    public DefPopupSelectWindowAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        mData.clear();
        // Passing null clears the adapter to zero rows.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    protected abstract CharSequence getName(T data, int position, View convertView);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow items when the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Styling is applied only to newly built rows, so a reused row keeps the padding and
        // colours set when it was created.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : null;
        if (tv == null) {
            tv = new TextView(mContext);
            // 14 dp converted to pixels for the screen density; for example, 42 px at density 3.0.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    mContext.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.DKGRAY);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        // getName also receives the row view, so a subclass can restyle it, and that change stays
        // on the view when it is reused.
        tv.setText(getName(getItem(position), position, tv));
        return tv;
    }
}
