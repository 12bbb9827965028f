/*
 * Feeds a list of ChangeBean rows to a ListView and holds the one expanded row index that every
 * MyVoucherItemView reads and toggles through IVoucherAdapter.
 */
package com.pelneria.mobile.voucher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class MyVoucherChangeVoucherAdapter extends BaseAdapter implements
        IVoucherAdapter {
    private ArrayList<ChangeBean> changeList;
    private Context context;
    /**
     * -1 means no row is expanded; a row's onClick sets it to that row's position or back to -1.
     */
    private int expandPosition = -1;

    public MyVoucherChangeVoucherAdapter(Context contex,
                                         ArrayList<ChangeBean> list) {
        this.context = contex;
        changeList = list;
    }

    @Override
    public int getCount() {
        return changeList.size();
    }

    @Override
    public Object getItem(int position) {
        return changeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new MyVoucherItemView tags its root view with itself, so recycled views are found
        // again through getTag below instead of being inflated anew.
        if (convertView == null) {
            convertView = new MyVoucherItemView(context, this).getRootView();
        }
        if (convertView.getTag() instanceof MyVoucherItemView) {
            MyVoucherItemView itemView = (MyVoucherItemView) convertView
                    .getTag();
            itemView.refreshItem(changeList.get(position), position);
        }
        return convertView;
    }


    @Override
    public int getExpandPosition() {
        return expandPosition;
    }

    @Override
    public void setExpandPosition(int positon) {
        expandPosition = positon;
    }

    @Override
    public void notifyChanged() {
        notifyDataSetChanged();
    }

}
