/*
 * Backs an options list with one TextView per string, built in code rather than from a layout.
 * getView styles a view only when creating it and resets just the text when the list hands back a
 * recycled one.
 */
package com.jalsalia.vchat.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.vchat.utils.DensityUtils;

import java.util.ArrayList;

/**
 * 选项对话框adapter: one centred line of text per option.
 */
public class OptionsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> datas;

    public OptionsAdapter(Context context, ArrayList<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so the list never asks for any rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the list only recycles views this adapter returned, and all of
        // them are TextViews.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            // 14 dp converted for the screen and applied on all four sides, e.g. 28 px at density
            // 2.0.
            int padding = DensityUtils.dp2Px(context, 14);
            tv.setPadding(padding, padding, padding, padding);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Opaque dark grey. The leading FF is the alpha byte; without it the text would be
            // fully transparent.
            tv.setTextColor(0xFF333333);
        }
        // Set on every call, since a recycled view still shows its previous row's text.
        tv.setText(datas.get(position));
        return tv;
    }
}
