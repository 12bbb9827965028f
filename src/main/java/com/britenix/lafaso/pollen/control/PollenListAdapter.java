/*
 * Adapts PollenListItem rows to PollenItemView rows, building each view in code rather than
 * inflating the resource passed to the constructor.
 */
package com.britenix.lafaso.pollen.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.britenix.lafaso.pollen.model.entity.PollenItemModel;
import com.britenix.lafaso.pollen.ui.PollenItemView;

/**
 * One PollenItemView a row of the pollen list.
 */
public class PollenListAdapter extends ArrayAdapter<PollenItemModel.PollenListItem> {

    public PollenListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a PollenItemView; null or any other view
        // gets a new one.
        PollenItemView itemView = convertView instanceof PollenItemView ? (PollenItemView) convertView
                : new PollenItemView(getContext());
        itemView.setData(getItem(position));
        return itemView;
    }
}
