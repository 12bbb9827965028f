/*
 * Adapts the sub-category list shown in the right pane, binding only each entry's name into a
 * recycled row. The list can be swapped with setCategoryItemRights, which does not notify
 * observers. CategoryActivity therefore sets the adapter on the list again afterwards so the new
 * entries appear.
 */
package com.pelneria.mobile.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * 分类列表右边adapter
 *
 */
public class CategoryListRightAdapter extends BaseAdapter{

	Context context;
	ArrayList<CategoryResponse.CategoryItemRight> categoryItemRights;
	public CategoryListRightAdapter(Context context,
										   ArrayList<CategoryResponse.CategoryItemRight> categoryItemRights) {
		this.context = context;
		this.categoryItemRights = categoryItemRights;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so a right pane without sub-categories shows no rows.
		return categoryItemRights == null ? 0 : categoryItemRights.size();
	}

	@Override
	public CategoryResponse.CategoryItemRight getItem(int position) {
		return categoryItemRights.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryItemRightHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.categoryitem_right, null, false);
			holder= new CategoryItemRightHolder();
			holder.citem_right = convertView.findViewById(R.id.citem_right);
			holder.citem_right_title = (TextView)convertView.findViewById(R.id.citem_right_title);
			convertView.setTag(holder);
		}else {
			holder = (CategoryItemRightHolder)convertView.getTag();
		}
		CategoryResponse.CategoryItemRight item = categoryItemRights.get(position);
		holder.citem_right_title.setText(item.name);
		return convertView;
	}

	/**
	 * Replaces the backing list only; the caller must refresh the list view for the change to
	 * show.
	 */
	public void setCategoryItemRights(ArrayList<CategoryResponse.CategoryItemRight> categoryItemRights) {
		this.categoryItemRights = categoryItemRights;
	}

	class CategoryItemRightHolder {
		public TextView citem_right_title;
		public View citem_right;
	}

}
