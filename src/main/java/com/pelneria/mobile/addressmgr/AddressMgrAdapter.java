/*
 * Binds AddressBean rows to list items for the hosting activity, showing the receiver, the joined
 * address, postcode, id card and one contact number. When the selection id is zero or more, each
 * row also shows a radio mark, filled for the matching id, and the modify panel. A modify tap
 * opens AddressDetilActivity in mode 2 from the hosting activity. The adapter keeps the item list
 * and addData replaces its contents in place.
 */
package com.pelneria.mobile.addressmgr;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.R;

import java.util.ArrayList;

public class AddressMgrAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<AddressBean> addressitems;
	/**
	 * These view fields are overwritten on every getView call and only ever hold the most recently
	 * bound row's views.
	 */
	private TextView add_name_msg;
	private TextView add_zipcode_msg;
	private TextView add_add_msg;
	private TextView add_phone_msg;
	private TextView modify_btn;
	private TextView add_idcard_msg;
	private LinearLayout add_idcard__layout;
	private ImageView radio_iv;
	private ImageView addressarrow;
	private LinearLayout modify;
	/**
	 * Compared with bean.id in getView; negative values, such as the activity's -1 and -2, leave
	 * the radio marks hidden.
	 */
	private long curShoppingInfoId;
	
	public AddressMgrAdapter(Activity context,ArrayList<AddressBean> items, long shoppingInfoId) {
		this.context = context;
		this.addressitems = items;
		this.curShoppingInfoId = shoppingInfoId;
	}
	
	/**
	 * Only stores the id; the caller must notify the adapter for rows to redraw.
	 */
	public void setShoppintInfoId(long shoppingInfoId) {
		curShoppingInfoId = shoppingInfoId;
	}
	
	public void addData(ArrayList<AddressBean> items){
		// A null or empty input leaves the current rows untouched. Otherwise the contents are
		// swapped into the same list object.
		if(items==null||items.size()==0){
			return;
		}else{
			addressitems.clear();
			addressitems.addAll(items);
			notifyDataSetChanged();
		}
		
	}
	
	@Override
	public int getCount() {
		return addressitems.size();
	}

	@Override
	public Object getItem(int position) {
		return addressitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an address across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.addresslist_item, parent, false);
			}
		add_name_msg=(TextView)convertView.findViewById(R.id.addresslistitem_name_msg);
		add_zipcode_msg=(TextView)convertView.findViewById(R.id.addresslistitem_zipcode_msg);
		add_add_msg=(TextView)convertView.findViewById(R.id.addresslistitem_add_msg);
		add_phone_msg=(TextView)convertView.findViewById(R.id.addresslistitem_phone_msg);
		add_idcard_msg = (TextView)convertView.findViewById(R.id.addresslistitem_idcard_msg);
		add_idcard__layout = (LinearLayout)convertView.findViewById(R.id.addresslistitem_idcard_layout);
		
		final AddressBean bean=addressitems.get(position);
		

		add_idcard_msg.setText(bean.idCard);
		add_name_msg.setText(bean.receiver);//收货人
		// Parts are joined without separators, and a null part appears as the text "null".
		add_add_msg.setText(bean.province+bean.city+bean.area+bean.address);//地址
		add_zipcode_msg.setText(bean.zipcode);
		String phone=bean.phone;
		String mobile=bean.mobile;
		// Mobile takes priority over phone, and an empty string counts as missing. When both are
		// missing the text is cleared, so a reused view shows no old number.
		if(mobile!=null&&!"".equals(mobile)){
			add_phone_msg.setText(mobile);
		}
		else if(phone!=null&&!"".equals(phone)){
			add_phone_msg.setText(phone);
		}
		else{
			add_phone_msg.setText("");
		}
		if(curShoppingInfoId >=0){
			radio_iv = (ImageView)convertView.findViewById(R.id.radio_iv);
			addressarrow = (ImageView)convertView.findViewById(R.id.addressarrow);
			modify=(LinearLayout)convertView.findViewById(R.id.modify);
			radio_iv.setVisibility(View.VISIBLE);
			
			// With a selection of 7, the row whose id is 7 gets choose_selected and every other
			// row gets choose_normal.
			if(bean.id == curShoppingInfoId)
				radio_iv.setBackgroundResource(R.drawable.choose_selected);
			else
				radio_iv.setBackgroundResource(R.drawable.choose_normal);
			
			modify.setVisibility(View.VISIBLE);
			addressarrow.setVisibility(View.GONE);
		}
		
		modify_btn=(TextView)convertView.findViewById(R.id.modify_btn);
		// A new listener is attached on every bind and captures this row's bean, so a reused view
		// opens the address it now shows.
		modify_btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra(AddressMgrActivity.ADDRESSBEAN_INTENT_KEY, bean);
				intent.setClass(context, AddressDetilActivity.class);
				intent.putExtra("mode", 2);
				// The host's own isShowDelBtn extra, true by default, is forwarded unchanged.
				boolean isShowDelBtn=context.getIntent().getBooleanExtra("isShowDelBtn", true);
				intent.putExtra("isShowDelBtn", isShowDelBtn);
				if (context instanceof AddressMgrActivity) {
					AddressMgrActivity addressMgrActivity = (AddressMgrActivity)context;
					if (!TextUtils.isEmpty(addressMgrActivity.getAddressProvince())) {
						intent.putExtra(AddressMgrActivity.ADDRESSPROVINCE_INTENT_KEY, addressMgrActivity.getAddressProvince());
					}
				}
				// Started from the activity rather than the adapter, so the result returns to the
				// hosting activity's onActivityResult.
				context.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}
}
