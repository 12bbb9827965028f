/*
 * Feeds a filter list in which row 0 is a fixed "all" entry and every later row shows one element
 * of the JSON array, with an image shown only when that element has a "nextlv" key. Rows are
 * recycled through a holder kept in the view's tag, and each row's background is chosen by its
 * place in the list, so first, middle, last and lone rows each get their own drawable.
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

public class FilterDir2SearchAdapter extends BaseAdapter {
	
	private Context context;
	private LFJSONArray jsonArr;
	private String from;
	
	public FilterDir2SearchAdapter(Context context, LFJSONArray jsonArr, String from) {
		super();
		this.context = context;
		this.jsonArr = jsonArr;
		this.from = from;
	}

	@Override
	public int getCount() {
		// The extra row is the leading "all" entry, so an empty array still gives one row.
		return jsonArr.length() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if(view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.filter_listview_item, null, false);
			holder = new ViewHolder();
			holder.filterKey = (TextView)view.findViewById(R.id.filter_key);
			holder.filterValue = (TextView)view.findViewById(R.id.filter_value);
			holder.filterImg = (ImageView)view.findViewById(R.id.filter_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		try{
			holder.filterKey.setVisibility(View.GONE);
			// Indents the value by 25 density units turned into pixels, e.g. 50 px at density 2.0.
			holder.filterValue.setPadding((int)(25*DeviceUtils.getDensity()), 0, 0, 0);
			// Row 0 has no array element behind it, so elements sit one behind positions: position
			// 3 reads element 2.
			if(position == 0) {
				holder.filterImg.setVisibility(View.GONE);
				holder.filterValue.setText(context.getResources().getString(R.string.filter_all));
			} else {	
				if(!Tools.jsonObjHasKey(jsonArr.getLFJSONObject(position-1), "nextlv")) {
					holder.filterImg.setVisibility(View.GONE);
				} else {
					holder.filterImg.setVisibility(View.VISIBLE);
				}
				// Pipe characters in names show as hyphens, so "A|B" reads "A-B".
				holder.filterValue.setText(jsonArr.getLFJSONObject(position-1).getString("name").replace("|", "-"));
			}
		} catch(LFJSONException e) {
			e.printStackTrace();
		}
		
		// An empty array leaves the "all" row alone, so it takes the one-item background;
		// otherwise the position equal to the array length is the last row, e.g. 4 elements give
		// rows 0 to 4 with row 4 last.
		if(jsonArr.length() < 1) {
			view.setBackgroundResource(R.drawable.selector_filter_item_one_bg);
		} else if(position == 0) {
			view.setBackgroundResource(R.drawable.selector_filter_item_first_bg);
		} else if(position == jsonArr.length()) {
			view.setBackgroundResource(R.drawable.selector_filter_item_last_bg);
		} else {
			view.setBackgroundResource(R.drawable.selector_filter_item_center_bg);
		}
		return view;
	}
	
	class ViewHolder {
		TextView filterKey;
		TextView filterValue;
		ImageView filterImg;
	}

}
