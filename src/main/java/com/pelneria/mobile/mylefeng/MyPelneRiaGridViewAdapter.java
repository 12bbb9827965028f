/*
 * Grid of user-center entries: the labels come from a string array resource, and a tap on one
 * starts the activity at the same index in mClass.
 */
package com.pelneria.mobile.mylefeng;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelneria.mobile.addressmgr.AddressMgrActivity;
import com.pelneria.mobile.orderform.OrderFormListActivity;
import com.pelneria.mobile.voucher.MyVoucherActivity;
import com.britenix.lafaso.R;

public class MyPelneRiaGridViewAdapter extends BaseAdapter {

	private Context mContext;

	private String[] mGridViewItemNames;

	/** 响应Gridview item 的class */
	private Class[] mClass = { OrderFormListActivity.class,
			OrderFormListActivity.class, MyFavoriteActivity.class,
			MyVoucherActivity.class, AddressMgrActivity.class,
			MyBuyHistory.class };

	public MyPelneRiaGridViewAdapter(Context cnt) {
		mContext = cnt;
		mGridViewItemNames = mContext.getResources().getStringArray(
				R.array.mylefeng_gridview_items);
	}

	@Override
	public int getCount() {
		return mGridViewItemNames.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// The click listener is attached only when a cell is first inflated; recycled cells keep
		// it.
		if (convertView == null) {
			convertView= LayoutInflater.from(mContext).inflate(R.layout.mylefeng_gridview_item, null,false);
			tv=(TextView) convertView.findViewById(R.id.item_tv);
			GridViewItemOnClickListener tvOnClickListener=new GridViewItemOnClickListener();
			tv.setOnClickListener(tvOnClickListener);
		}
		tv=(TextView) convertView.findViewById(R.id.item_tv);
		tv.setText(mGridViewItemNames[position]);
		// The tag is reset on every bind, so a recycled cell launches the target for its current
		// position.
		tv.setTag(position);
		return convertView;
	}
	
	
	private class GridViewItemOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int position=(Integer) v.getTag();
			Intent it = new Intent(mContext, mClass[position]);
			// Positions 0 and 1 both open OrderFormListActivity; this extra marks the second
			// entry.
			if(position==1){
				it.putExtra("查看全部订单", "查看全部订单");
			}
			mContext.startActivity(it);
		}
	}
}
