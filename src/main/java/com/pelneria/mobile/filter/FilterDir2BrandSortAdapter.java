/*
 * List adapter for the category levels in SORT mode of the brand filter. FilterDir2BrandActivity
 * creates a new one over each sub-level array as the user descends. Row 0 is a fixed "all" entry
 * and row n shows the name of item n - 1. The arrow uses the same twondlv and threendlv test the
 * activity uses to decide whether a tap descends.
 */
package com.pelneria.mobile.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.commons.json.LFJSONArray;
import com.pelneria.mobile.commons.json.LFJSONException;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.britenix.lafaso.R;

public class FilterDir2BrandSortAdapter extends BaseAdapter {
	
	private Context context;
	private LFJSONArray jsonArr;
	
	public FilterDir2BrandSortAdapter(Context context, LFJSONArray jsonArr) {
		this.context = context;
		this.jsonArr = jsonArr;
	}

	@Override
	public int getCount() {
		return jsonArr.length() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates once and caches its children in a ViewHolder tag, and a recycled row
		// reads that tag back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.filter_listview_item, null, false);
			holder = new ViewHolder();
			holder.filterKey = (TextView) convertView.findViewById(R.id.filter_key);
			holder.filterValue = (TextView) convertView.findViewById(R.id.filter_value);
			holder.filterImg = (ImageView) convertView.findViewById(R.id.filter_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These are set on every call because a recycled row keeps the last position's visibility
		// and padding. The padding of 25 is scaled by device density.
		holder.filterKey.setVisibility(View.GONE);
		holder.filterValue.setPadding((int) (25 * DeviceUtils.getDensity()), 0, 0, 0);
		
		// Row 0 never shows the arrow.
		if (position == 0) {
			holder.filterImg.setVisibility(View.GONE);
			holder.filterValue.setText(context.getResources().getString(R.string.filter_all));
		} else {
			try {
				// Hide the arrow when the item has no sub-levels
				if ((jsonArr.getLFJSONObject(position - 1).has("twondlv") && jsonArr.getLFJSONObject(position - 1).getJSONArray("twondlv").length() > 0) || (jsonArr.getLFJSONObject(position - 1).has("threendlv") && jsonArr.getLFJSONObject(position - 1).getJSONArray("threendlv").length() > 0)) {
					holder.filterImg.setVisibility(View.VISIBLE);
				} else {
					holder.filterImg.setVisibility(View.GONE);
				}
				// The label is the item's name as stored, without the "|" to "-" swap the activity
				// applies to the chosen text.
				holder.filterValue.setText(jsonArr.getLFJSONObject(position - 1).getString("name"));
			} catch (LFJSONException e) {
				e.printStackTrace();
			}
		}
		// E.g. 4 items give rows 0 to 4: row 0 is first, rows 1 to 3 are middle and row 4 is last.
		// An empty array leaves only the "all" row, with the single background.
		if (jsonArr.length() < 1) {
			convertView.setBackgroundResource(R.drawable.selector_filter_item_one_bg);
		} else {
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.selector_filter_item_first_bg);
			} else if (position == jsonArr.length()) {
				convertView.setBackgroundResource(R.drawable.selector_filter_item_last_bg);
			} else {
				convertView.setBackgroundResource(R.drawable.selector_filter_item_center_bg);
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView filterKey;
		TextView filterValue;
		ImageView filterImg;
	}

}
