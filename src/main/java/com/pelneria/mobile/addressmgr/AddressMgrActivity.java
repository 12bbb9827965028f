/*
 * Lists the user's saved addresses and either opens one in AddressDetilActivity or returns it to
 * the caller. handleCreate sends an AddressMgrRequest; inflateContentViews takes the resulting
 * AddressMgrResponse, filters it and fills AddressMgrAdapter. A child screen that finishes with
 * ACTIVITY_RESULTCODE triggers the same request again. The ADDRESSID extra sets the mode: -1 means
 * plain management, and any other value means picking, where a tap or a back press returns an
 * AddressBean and finishes.
 */
package com.pelneria.mobile.addressmgr;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.lfwidget.LFStretchableListView;
import com.britenix.lafaso.R;

import java.util.ArrayList;
import java.util.Iterator;

public class AddressMgrActivity extends BasicActivity implements AdapterView.OnItemClickListener {
	public static final String ADDRESSID_INTENT_KEY = "addressid";
	public static final String ADDRESSPROVINCE_INTENT_KEY = "addressprovince";
	public static final String ADDRESSBEAN_INTENT_KEY = "addressBean";
	public static final int ACTIVITY_RESULTCODE = 54321;
	/**
	 * Non-negative values also show radio marks with that address selected. -2 picks without marks
	 * and limits the list to the ADDRESSPROVINCE province.
	 */
	private long shoppingInfoId = -1;
	private LFStretchableListView myListView;
	// 中间没有地址的显示文本
	private TextView center_text;
	private FrameLayout mContentLayout;
	private AddressMgrAdapter adapter;
	private ArrayList<AddressBean> mAddressBeans;
	/**
	 * 有关省份地址限制
	 */
	private String addressProvince;
	@Override
	public void handleCreate() {
		MALLBI.getInstance(this).page_dizhiliebiaoye();//MALLBI:page_dizhiliebiaoye()
		isLoadProgressDialog=true;
		mContentLayout=(FrameLayout)findViewById(R.id.content_framelayout);
		shoppingInfoId = getIntent().getLongExtra(ADDRESSID_INTENT_KEY, -1);
		// 限制有关省份的地址
		addressProvince = getIntent().getStringExtra(ADDRESSPROVINCE_INTENT_KEY);
		center_text=(TextView)findViewById(R.id.addresslisttext);
		myListView=(LFStretchableListView)findViewById(R.id.addresslist_list);
		myListView.setHideFooter();
		myListView.setPullRefreshEnable(false);
		// Stays hidden until a non-empty reply arrives.
		myListView.setVisibility(View.GONE);
		
		DataServer.asyncGetData(new AddressMgrRequest(), AddressMgrResponse.class, basicHandler);
		// The adapter starts with its own empty list, which addData later refills in place.
		adapter=new AddressMgrAdapter(this,new ArrayList<AddressBean>(),shoppingInfoId);
		myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(this);
		
		setTitleContent(R.string.receive_addr_management);
		setTitleRight(R.string.add_new_addr);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_dizhiliebiaoye();//MALLBI:page_dizhiliebiaoye()
	}

	@Override
	public View initContentView(){
		return LayoutInflater.from(this).inflate(R.layout.addresslist, null,false);
	}

	@Override
	protected void onClickTitleRight(View v) {
		// Allows at most ten addresses: at ten or more, an error dialog shows instead of the add
		// screen. The count is of the filtered list, so in province-limited picking, addresses in
		// other provinces are not counted.
		if(adapter.getCount()<10){
			Intent intent = new Intent();
			intent.setClass(AddressMgrActivity.this, AddressDetilActivity.class);
			// The add screen gets mode 0; row taps send 1 and the adapter's modify button sends 2.
			intent.putExtra("mode", 0);
			if (!TextUtils.isEmpty(addressProvince)) {
				intent.putExtra(ADDRESSPROVINCE_INTENT_KEY, addressProvince);
			}
			startActivityForResult(intent, 0);
		}else{
			showErrorDialog(R.string.address_manager_num);
		}
	}

	@Override
	protected void onClickTitleLeft(View v) {
		// backCheck may set the preselected address as the result and finish before the base
		// handler runs.
		backCheck();
		super.onClickTitleLeft(v);
	}
	@Override
	protected void customOnClick(View v) {
		
	}

	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		if (data instanceof AddressMgrResponse){
			AddressMgrResponse res = (AddressMgrResponse)data;
			// A null or empty list hides the content and shows the center text instead; only a
			// missing list (the request failed) says so in a dialog.
			if (res.data==null || res.data.size() == 0) {
				if (res.data == null) showErrorDialog(R.string.addressmgr_error_prompt1);
				mContentLayout.setVisibility(View.GONE);
				center_text.setVisibility(View.VISIBLE);
				return;
			} else {
				ArrayList<AddressBean> lists = res.data;
				/**
				 * 选取地址
				 */
				if (shoppingInfoId == -2 && !TextUtils.isEmpty(addressProvince)) {
					ArrayList<AddressBean> removeLists = new ArrayList<AddressBean>();
					for (AddressBean ab : lists) {
						// Every address whose province string differs from the limit is dropped;
						// with the limit "A", only rows with province "A" remain. This changes
						// res.data itself, because lists refers to it.
						if (!ab.province.equals(addressProvince)) {
							removeLists.add(ab);
						}
					}
					if (removeLists.size() > 0) {
						lists.removeAll(removeLists);
					}
				}

				// Kept for backCheck, which searches it for the preselected id.
				mAddressBeans = lists;
				adapter.addData(lists);
				myListView.setVisibility(View.VISIBLE);
				mContentLayout.setVisibility(View.VISIBLE);
				center_text.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long arg3) {
				AddressBean aItem = (AddressBean)adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra(ADDRESSBEAN_INTENT_KEY, aItem);
				// In picking mode a tap selects the address and returns it at once. For -2 the
				// adapter gets the new id but is not redrawn before finishing.
				if(shoppingInfoId != -1){
					adapter.setShoppintInfoId(aItem.id);
					if (shoppingInfoId != -2) {
						adapter.notifyDataSetChanged();
					}
					setResult(ACTIVITY_RESULTCODE,intent);
					finish();
				} else {
					// In management mode the tap opens the detail screen with mode 1; a matching
					// result reloads the list through onActivityResult.
					intent.setClass(AddressMgrActivity.this, AddressDetilActivity.class);
					intent.putExtra("mode", 1);
					startActivityForResult(intent, 0);
				}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not consumed: backCheck may set a result and finish, and the base class still
		// handles the key.
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			backCheck();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 跳转回来查看地址
	 */
	private void backCheck() {
		// In management mode, or before any addresses have loaded, nothing is returned and back
		// acts normally.
		if (mAddressBeans == null || mAddressBeans.size() <= 0 || shoppingInfoId == -1) {
			return;
		}
		Iterator<AddressBean> iterator = mAddressBeans.iterator();
		while (iterator.hasNext()) {
			AddressBean addressBean = iterator.next();
			// Only the address whose id matches the preselected one is returned. If it is absent,
			// for example because it was filtered out, no result is set.
			if (shoppingInfoId == addressBean.id) {
				Intent intent = new Intent();
				intent.putExtra(ADDRESSBEAN_INTENT_KEY, addressBean);
				if(shoppingInfoId != -1){
					setResult(ACTIVITY_RESULTCODE,intent);
					finish();
				}
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only ACTIVITY_RESULTCODE reloads the list; any other result, including a cancelled
		// child, leaves it as it is.
		if (resultCode == ACTIVITY_RESULTCODE) {
			DataServer.asyncGetData(new AddressMgrRequest(), AddressMgrResponse.class, basicHandler);
		}
	}
	
	/**
	 * Read by the adapter's modify button to pass the province limit on to the detail screen.
	 */
	public String getAddressProvince() {
		return addressProvince;
	}
}
