/*
 * Adapts the top-level category list for the left pane and remembers one selected position, which
 * getView highlights with a different row background and side mark. CategoryActivity sets the
 * selection with setCurrentItem and then calls notifyDataSetChanged to redraw, because
 * setCurrentItem alone does not refresh the list. Rows reuse a view holder kept in the view tag,
 * which also records the icon URL last loaded into that row.
 */
package com.pelneria.mobile.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * 分类列表左边adapter
 *
 */
public class CategoryListLeftAdapter extends BaseAdapter{

	Context context;
	ArrayList<CategoryResponse.CategoryItemLeft> categoryItemLefts;
	/** {@link #currentItem}标记当前选中的item位置*/
    private int currentItem = 0;
	public CategoryListLeftAdapter(Context context,	ArrayList<CategoryResponse.CategoryItemLeft> categoryItemLefts) {
		this.context = context;
		this.categoryItemLefts = categoryItemLefts;
	}
	@Override
	public int getCount() {
		// The list must be non-null; CategoryActivity builds this adapter only for a response with
		// non-empty data.
		return categoryItemLefts.size();
	}

	@Override
	public CategoryResponse.CategoryItemLeft getItem(int position) {
		return categoryItemLefts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryItemLeftHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.categoryitem_left, null, false);
			holder= new CategoryItemLeftHolder();
			holder.citem_left = convertView.findViewById(R.id.citem_left);
			holder.citem_left_mark=convertView.findViewById(R.id.citem_left_mark);
			holder.citem_left_icon = (ImageView)convertView.findViewById(R.id.citem_left_icon);
			holder.citem_left_title = (TextView)convertView.findViewById(R.id.citem_left_title);
			convertView.setTag(holder);
		}else {
			holder = (CategoryItemLeftHolder)convertView.getTag();
		}

		CategoryResponse.CategoryItemLeft item = categoryItemLefts.get(position);
		// Skips LoadImageUtils when the recycled row has already loaded this same URL, so
		// scrolling back does not reload the icon.
		if(!TextUtils.equals(holder.imgUrl, item.iconurl)) {
			LoadImageUtils.attachImage(holder.citem_left_icon,item.iconurl);
			holder.imgUrl = item.iconurl;
		}
		holder.citem_left_title.setText(item.name);
		// Both backgrounds are reset on every bind, because a recycled row may have been the
		// highlighted one.
		if(currentItem==position)
		{
			holder.citem_left.setBackgroundResource(R.color.color_fff9f5);
			holder.citem_left_mark.setBackgroundResource(R.color.color_898989);
		}else
		{
			holder.citem_left.setBackgroundResource(R.color.white);
			holder.citem_left_mark.setBackgroundResource(R.color.white);
		}
		return convertView;
	}
    /**
     * 左边分类列表点击后设置当前点击状态
     */
	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}
    /**
     * 左边分类列表获取当前点击状态
     */
	public int getCurrentItem() {
		return currentItem;
	}

	class CategoryItemLeftHolder {
		public ImageView citem_left_icon;
		public TextView citem_left_title;
		public View citem_left_mark;
		public View citem_left;
		/**
		 * Last icon URL attached to this row; getView compares against it.
		 */
		public String imgUrl = "";
	}

}
