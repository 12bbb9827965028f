/*
 * Lists category entries under a fixed all-products row at position 0, so each other row n shows
 * datas entry n - 1. It renders first-level entries with their sub-name line, and second-level
 * entries, which reach it through the activity's raw-typed list, without that line.
 */
package com.pelneria.mobile.brandbrowse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelneria.mobile.brandbrowse.BrandBrowseCategoryResponse.Dir1;
import com.pelneria.mobile.brandbrowse.BrandBrowseCategoryResponse.Dir2;
import com.pelneria.mobile.commons.utils.CListUtil;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class BrandBrowseCategoryAdapter extends BaseAdapter {
	private ArrayList<Dir1> datas;
	private Context context;

	public BrandBrowseCategoryAdapter(Context context, ArrayList<Dir1> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// One extra row for the all-products entry, e.g. 3 categories give 4 rows.
		return CListUtil.getSize(datas) + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every row, so callers work from the position and their own lists.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/* 复用convertView */
		ViewHolder holder;
		// Inflates a row and its holder only when no recycled view is given; otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.brand_browse_item, null, false);
			holder = new ViewHolder();
			holder.dirName = (TextView) convertView.findViewById(R.id.dir_name);
			holder.dirDesc = (TextView) convertView.findViewById(R.id.dir_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) { // 在最顶部增加“所有商品”条目
			holder.dirName.setText(context.getResources().getString(
					R.string.brand_browse_all));
			// Hidden here and shown again for Dir1 rows, since a recycled view may keep either
			// state.
			holder.dirDesc.setVisibility(View.GONE);
		} else {
			Object obj = datas.get(position - 1);

			// Checked by type because the list may hold Dir2 entries despite its declared type.
			if (obj instanceof Dir1) {
				Dir1 item = (Dir1) obj;

				holder.dirName.setText(item.name);
				holder.dirDesc.setText(item.nextDireName);
				holder.dirDesc.setVisibility(View.VISIBLE);
			} else if (obj instanceof Dir2) {
				Dir2 item = (Dir2) obj;

				holder.dirName.setText(item.name);
				holder.dirDesc.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * Viewholder，用来判别每一个复用的convertView
	 */
	class ViewHolder {
		TextView dirName;
		TextView dirDesc;
	}

}
