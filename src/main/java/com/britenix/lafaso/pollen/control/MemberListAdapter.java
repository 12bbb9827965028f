/*
 * Adapts MemberItemModel rows to MemberItemView rows, building each view in code rather than
 * inflating the resource passed to the constructor.
 */
package com.britenix.lafaso.pollen.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.britenix.lafaso.pollen.model.entity.MemberItemModel;
import com.britenix.lafaso.pollen.ui.MemberItemView;

/**
 * One MemberItemView a row of the member points list.
 */
public class MemberListAdapter extends ArrayAdapter<MemberItemModel> {

    public MemberListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a MemberItemView; null or any other view
        // gets a new one.
        MemberItemView itemView = convertView instanceof MemberItemView ? (MemberItemView) convertView
                : new MemberItemView(getContext());
        itemView.setData(getItem(position));
        return itemView;
    }
}
