/*
 * Adapts a list of strings, category items or effect items to a popup list. Type 2 inflates a sort
 * layout with an arrow view and sets down or up arrows by position; any other type uses a plain
 * layout. Views are recycled through a holder kept in the tag, so a convertView should come from
 * an adapter of the same type.
 */
package com.pelneria.mobile.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenix.lafaso.R;

import java.util.ArrayList;

public class PopListAdapter<T> extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<T> arrlist;

	private int selectType; //2为带箭头图标的排序样式

	public PopListAdapter(Context c, ArrayList<T> arr, int type) {
		this.mContext = c;
		this.arrlist = arr;
		this.inflater = LayoutInflater.from(c);
		this.selectType = type;
	}

	@Override
	public int getCount() {
		return arrlist.size();
	}

	@Override
	public Object getItem(int position) {
		return arrlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		T model = arrlist.get(position);
		if (convertView == null) {
			mHolder = new ViewHolder();
			//根据不同的类型创建对应的样式
			if (2 == selectType) {
				convertView = inflater.inflate(R.layout.poplist_item_layout_sort, parent, false);
				// tv_img is bound only for type 2, the only type that uses it; other types leave
				// it null.
				mHolder.tv_img = (TextView) convertView.findViewById(R.id.tv_img);
			} else {
				convertView = inflater.inflate(R.layout.poplist_item_layout, parent, false);
			}
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.textView);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Items of any other type leave the recycled row's earlier text in place.
		if (model instanceof String) {
			String region = (String) model;
			mHolder.tv_name.setText(region);
			if (2 == selectType) {
				// Even rows such as 0 and 2 get the down arrow, and odd rows get the up arrow.
				if (position % 2 == 0) {
					mHolder.tv_img.setBackgroundResource(R.drawable.btn_productlist_down);
				} else {
					mHolder.tv_img.setBackgroundResource(R.drawable.btn_productlist_up);
				}
			}
		} else if (model instanceof GroupListResponse.CategoryItem) {
			GroupListResponse.CategoryItem dir = (GroupListResponse.CategoryItem) model;
			mContext.getString(R.string.sales_no_sun, dir.num);
			// Newlines are removed and outer whitespace is trimmed, so a name that contains a
			// newline shows on one line.
			mHolder.tv_name.setText((dir.name).replace("\n", "").trim());
		} else if (model instanceof GroupListResponse.EffectItem) {
			GroupListResponse.EffectItem effect = (GroupListResponse.EffectItem) model;
			mHolder.tv_name.setText(effect.name);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_img;
	}
}
