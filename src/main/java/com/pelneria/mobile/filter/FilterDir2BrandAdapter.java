/*
 * List adapter for the XILIE and SPEC choices of the brand filter. Row 0 is a fixed "all" entry
 * and row n shows item n - 1 of jsonArr, so getCount is the array length plus one. The label comes
 * from specName in SPEC mode and from xilieVoName otherwise. An arrow image shows when the item
 * has a nextlv key. Rows get first, middle, last or single backgrounds by position.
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
import com.pelneria.mobile.commons.utils.Tools;
import com.britenix.lafaso.R;

public class FilterDir2BrandAdapter extends BaseAdapter {
	
	private Context context;
	private LFJSONArray jsonArr;
	private String from;
	
	public FilterDir2BrandAdapter(Context context, LFJSONArray jsonArr, String from) {
		this.context = context;
		this.jsonArr = jsonArr;
		this.from = from;
	}

	@Override
	public int getCount() {
		return jsonArr.length() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Rows are read by position straight from the array, so no item object is returned here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are recycled. A new row inflates the layout once and caches its children in a
		// ViewHolder tag, and a reused row reads that tag back.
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
		try {
			// Visibility and padding are set on every call because a recycled row keeps what its
			// last position set. The padding is 25 scaled by device density, e.g. 50 px at density
			// 2.0.
			holder.filterKey.setVisibility(View.GONE);
			holder.filterValue.setPadding((int) (25 * DeviceUtils.getDensity()), 0, 0, 0);
			if (position == 0) {
				holder.filterImg.setVisibility(View.GONE);
				holder.filterValue.setText(context.getResources().getString(R.string.filter_all));
			} else {
				if (Tools.jsonObjHasKey(jsonArr.getLFJSONObject(position - 1), "nextlv") == false) {
					holder.filterImg.setVisibility(View.GONE);
				} else {
					holder.filterImg.setVisibility(View.VISIBLE);
				}
				if ("SPEC".equals(from)) {
					holder.filterValue.setText(jsonArr.getLFJSONObject(position - 1).getString("specName"));
				} else {
					holder.filterValue.setText(jsonArr.getLFJSONObject(position - 1).getString("xilieVoName"));
				}
			}
		} catch (LFJSONException e) {
			e.printStackTrace();
		}
		// With an empty array only the "all" row exists, and it gets the single-row background.
		// Otherwise row 0 is first and row jsonArr.length() is last. E.g. 3 items give rows 0 to
		// 3, with row 3 last.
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
