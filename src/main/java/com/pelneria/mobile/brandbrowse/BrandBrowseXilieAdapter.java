/*
 * Feeds a list one extra row ahead of the series list. Row 0 has no item and shows a fixed label,
 * and row n shows the series at index n - 1. The same offset is applied in getCount, getItem and
 * getView, so all three must change together.
 */
package com.pelneria.mobile.brandbrowse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.pelneria.mobile.commons.utils.CListUtil;

import java.util.ArrayList;

/**
 * The brand's series, one name a row, under an "all goods" row at the top (the activity reads the
 * series at position - 1).
 */
public class BrandBrowseXilieAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<BrandBrowseXilieResponse.SeriesObject> datas;

	public BrandBrowseXilieAdapter(Context context, ArrayList<BrandBrowseXilieResponse.SeriesObject> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// One row more than there are series, for example three series give four rows.
		return CListUtil.getSize(datas) + 1;
	}

	@Override
	public Object getItem(int position) {
		// The first row's item is null, so callers must check for it before casting.
		return position == 0 ? null : datas.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.brand_browse_item, null, false);
			// The description is hidden only when a row is first inflated. Recycled rows keep it
			// hidden because every row of this adapter was inflated here.
			convertView.findViewById(R.id.dir_desc).setVisibility(View.GONE);
		}
		name = (TextView) convertView.findViewById(R.id.dir_name);
		if (position == 0) {
			name.setText(R.string.brand_browse_all);
		} else {
			// Position 3, for example, reads datas.get(2).
			name.setText(datas.get(position - 1).name);
		}
		return convertView;
	}
}
