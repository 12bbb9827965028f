/*
 * Lists a product's description entries as name and value rows, using one inflated row per entry.
 * The constructor replaces a null list with an empty one, so the adapter then shows zero rows.
 */
package com.britenix.lafaso.product.details.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.model.entity.ProductInfo;

import java.util.ArrayList;

public class ProductDescAdapater extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<ProductInfo.Descriptions> descriptions;
	
	public ProductDescAdapater(Context context,ArrayList<ProductInfo.Descriptions> descriptions) {
		inflater = LayoutInflater.from(context);
		if(descriptions != null){
			this.descriptions = descriptions;
		}else{
			this.descriptions = new ArrayList<ProductInfo.Descriptions>();
		}
	}
	
	@Override
	public int getCount() {
		// Returns the list size, which is zero for an empty list.
		return (descriptions != null && (!descriptions.isEmpty())) ? descriptions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated with attachToRoot set to false so the list can attach them itself;
		// recycled rows are reused.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.product_details_desc_item, parent, false);
		}

		TextView name_TV = (TextView) convertView.findViewById(R.id.product_description_item_name);
		TextView value_TV = (TextView) convertView.findViewById(R.id.product_description_item_value);
		if(position < descriptions.size()){
			ProductInfo.Descriptions pair = descriptions.get(position);
			// A null entry is skipped, so its two text views are not updated.
			if (pair != null) {
				name_TV.setText(pair.name);
				value_TV.setText(pair.value);
			}
		}
		
		return convertView;
	}

}
