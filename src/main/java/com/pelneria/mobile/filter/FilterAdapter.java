/*
 * Shows each FilterBean as a row with a key label and a value summary. It holds the activity's
 * list by reference, so notifyDataSetChanged after that list changes redraws the new contents. The
 * value's colour depends on whether the summary contains the "all" prefix. The row background
 * depends on the row's position, so a lone row, the first row, the last row and middle rows each
 * get their own drawable.
 */
package com.pelneria.mobile.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelneria.mobile.filter.bean.FilterBean;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {
    private ArrayList<FilterBean> filterBeans;
    private Context context;
    /**
     * Built from the same two resources that FilterActivity puts at the start of every summary, so
     * an unchanged summary contains it.
     */
    private String filter_all = "";

    public FilterAdapter(Context context, ArrayList<FilterBean> listWithAll) {
        this.context = context;
        this.filterBeans = listWithAll;
        this.filter_all = context.getResources().getString(R.string.filter_all) + context.getResources().getString(R.string.filter_xiegang);
    }

    @Override
    public int getCount() {
        return filterBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return filterBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id; no stable ids are kept.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterBean filterBean = filterBeans.get(position);
        ViewHolder holder;
        // A new row inflates the layout and caches its two TextViews in a ViewHolder tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_listview_item, null,
                    false);
            holder = new ViewHolder();
            holder.filterKey = (TextView) convertView.findViewById(R.id.filter_key);
            holder.filterValue = (TextView) convertView.findViewById(R.id.filter_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.filterKey.setText(filterBean.getKeyShow());
        holder.filterValue.setText(filterBean.getValueShow());
        // values that do not start with the "all" prefix are highlighted
        if (filterBean.getValueShow().indexOf(filter_all) < 0) {
            // indexOf < 0 means the prefix appears nowhere in the summary, not just not at its
            // start. Such rows get color_ff6699, and summaries containing it get color_CACACA.
            holder.filterValue.setTextColor(context.getResources().getColor(R.color.color_ff6699));
        } else {
            holder.filterValue.setTextColor(context.getResources().getColor(R.color.color_CACACA));
        }

        // A list of zero or one rows uses the single-row drawable. Otherwise position 0 uses the
        // first-row drawable, size − 1 uses the last-row drawable, and the rest use the middle
        // drawable.
        if (filterBeans.size() <= 1) {
            convertView.setBackgroundResource(R.drawable.selector_filter_item_one_bg);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.selector_filter_item_first_bg);
        } else if (position == filterBeans.size() - 1) {
            convertView.setBackgroundResource(R.drawable.selector_filter_item_last_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.selector_filter_item_center_bg);
        }
        return convertView;
    }

}
