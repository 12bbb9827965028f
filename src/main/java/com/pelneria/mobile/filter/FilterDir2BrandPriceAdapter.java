/*
 * List adapter for the PRICE choices of the brand filter. Each row after the fixed "all" row is
 * one key name of a JSON object rather than an array item. The key names are taken once in the
 * constructor, so their order fixes the row order, which FilterDir2BrandActivity also reads by
 * position - 1. Labels show the key with "|" replaced by "-".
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
import com.pelneria.mobile.commons.json.LFJSONObject;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.britenix.lafaso.R;

public class FilterDir2BrandPriceAdapter extends BaseAdapter {
	
	private Context context;
	private LFJSONObject jsonObj;
	private LFJSONArray jsonObjKeyArr;
	
	public FilterDir2BrandPriceAdapter(Context context, LFJSONObject jsonObj) {
		this.context = context;
		this.jsonObj = jsonObj;
		// The key names are taken once here. The row at position p, for p of 1 or more, shows key
		// p - 1 of this array.
		jsonObjKeyArr = jsonObj.names();
	}

	@Override
	public int getCount() {
		return jsonObjKeyArr.length() + 1;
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
		if (convertView == null) {
			// A new row inflates once and caches its children in a ViewHolder tag, and a recycled
			// row reuses it.
			convertView = LayoutInflater.from(context).inflate(R.layout.filter_listview_item, null, false);
			holder = new ViewHolder();
			holder.filterKey = (TextView) convertView.findViewById(R.id.filter_key);
			holder.filterValue = (TextView) convertView.findViewById(R.id.filter_value);
			holder.filterImg = (ImageView) convertView.findViewById(R.id.filter_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.filterKey.setVisibility(View.GONE);
			holder.filterValue.setPadding((int) (25 * DeviceUtils.getDensity()), 0, 0, 0);
			// The arrow is hidden on every row, since a PRICE pick in the activity never opens a
			// sub-list.
			holder.filterImg.setVisibility(View.GONE);
			if (position == 0) {
				holder.filterValue.setText(context.getResources().getString(R.string.filter_all));
			} else {
				holder.filterValue.setText(jsonObjKeyArr.get(position - 1).toString().replace("|", "-"));
			}
		} catch (LFJSONException e) {
			e.printStackTrace();
		}
		// The backgrounds follow the other filter adapters. With no keys there is a lone "all"
		// row; otherwise row 0 is first and row keys.length() is last. E.g. 2 keys make rows 0, 1
		// and 2, with row 2 last.
		if (jsonObjKeyArr.length() < 1) {
			convertView.setBackgroundResource(R.drawable.selector_filter_item_one_bg);
		} else {
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.selector_filter_item_first_bg);
			} else if (position == jsonObjKeyArr.length()) {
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
