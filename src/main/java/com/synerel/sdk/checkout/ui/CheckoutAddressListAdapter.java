/*
 * Backs the checkout page's list of delivery addresses. setData replaces the held list, and
 * getView inflates or reuses a row. findViews then binds that row's widgets into shared fields,
 * and initData fills them from the AddressInfo at that position. The edit area, and the ID-verify
 * area when haitao rules apply, store the row position and address as view tags. Clicking either
 * area opens the address controller's modify screen, whose result goes first to onAddressModified
 * and then to the callback set through setModifyAddressCallback.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;

import java.util.ArrayList;
import java.util.List;

public class CheckoutAddressListAdapter extends BaseAdapter {
	/**
	 * These widget fields belong to whichever row is being bound. They are overwritten on every
	 * getView, so they are valid only between findViews and initData of the same call.
	 */
	protected Context mContext;
	protected TextView mName_TV;
	protected TextView mMobile_TV;
	protected TextView mAddress_TV;
	protected TextView mTransport_TV;
	protected RadioButton mSelState_RB;
	protected View mIdCardVerify_Layout;
	protected View mEdit_Layout;

	/**
	 * Tag keys, which are resource ids, under which each clickable area stores its row position
	 * and address for the click handlers.
	 */
	protected final int TAG_POS = R.id.checkout_address_listitem_pos;
	protected final int TAG_DATA = R.id.checkout_address_listitem_data;

	/**
	 * The adapter's own list: setData clears it and copies the new entries in, so the caller's
	 * list object is not held.
	 */
	protected final List<AddressInfo> mContentData = new ArrayList<AddressInfo>(5);

	protected ModifyAddressCallback mModifyAddressCallback;

	/**
	 * Together with CartConfig.haiTaoTransEnabled, this decides whether ID-card verification is
	 * shown. A change takes effect only on the next getView, because no refresh is triggered.
	 */
	protected boolean mHasHaitaoGoods = false;
	
	public CheckoutAddressListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null list leaves the adapter empty; notifyDataSetChanged redraws the list in either case.
	 */
	public void setData(List<AddressInfo> newInfos) {
		mContentData.clear();
		if (newInfos != null) {
			mContentData.addAll(newInfos);
		}
		notifyDataSetChanged();
	}

	public void setModifyAddressCallback(ModifyAddressCallback callback) {
		mModifyAddressCallback = callback;
	}

	public void setHasHaitaoGoods(boolean has) {
		mHasHaitaoGoods = has;
	}

	@Override
	public int getCount() {
		return mContentData.size();
	}

	@Override
	public AddressInfo getItem(int position) {
		return mContentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_checkout_address_item, parent, false);
		}
		// findViews must run before initData, because initData writes through the fields that
		// findViews has just set.
		findViews(position, convertView);
		initData(position, convertView);
		return convertView;
	}

	protected void findViews(int position, View itemView) {
		mName_TV = ViewHolderUtil.<TextView> get(itemView, R.id.consignee_item_name_tv);
		mMobile_TV = ViewHolderUtil.<TextView> get(itemView, R.id.consignee_item_mobile_tv);
		mAddress_TV = ViewHolderUtil.<TextView> get(itemView, R.id.consignee_item_address_tv);
		mTransport_TV = ViewHolderUtil.<TextView> get(itemView, R.id.consignee_item_transport_tv);
		mSelState_RB = ViewHolderUtil.<RadioButton> get(itemView, R.id.consignee_item_selstate_rb);
		mIdCardVerify_Layout = ViewHolderUtil.<View> get(itemView, R.id.consignee_item_idverify_llt);
		mEdit_Layout = ViewHolderUtil.<View> get(itemView, R.id.consignee_item_edit_llt);

		// The radio button is display only: taps do not toggle it, and its checked state comes
		// from data.isCurrent.
		mSelState_RB.setVisibility(View.VISIBLE);
		mSelState_RB.setClickable(false);
		mEdit_Layout.setVisibility(View.VISIBLE);
	}

	protected void initData(int position, View itemView) {
		final AddressInfo data = getItem(position);
		mSelState_RB.setChecked(data.isCurrent);
		// 如果含有海淘商品，那么就验证身份证问题
		if(CartConfig.haiTaoTransEnabled && mHasHaitaoGoods){
			// Addresses that already have an ID card hide the verify area and drop its listener,
			// because a recycled row may still carry them from another address.
			if(data.hasIdCard()) {
				mIdCardVerify_Layout.setVisibility(View.GONE);
				mIdCardVerify_Layout.setOnClickListener(null);
			} else {
				mIdCardVerify_Layout.setTag(TAG_POS, position);
				mIdCardVerify_Layout.setTag(TAG_DATA, data);
				mIdCardVerify_Layout.setVisibility(View.VISIBLE);
				mIdCardVerify_Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onIdVerifyClicked(v);
					}
				});
			}
		}else{
			// The area is hidden and its listener cleared so that a recycled row does not keep
			// them from an earlier bind.
			if (mIdCardVerify_Layout != null) {
				mIdCardVerify_Layout.setVisibility(View.GONE);
				mIdCardVerify_Layout.setOnClickListener(null);
			}
		}
		
		// Tags are set again on every bind, so a click on a recycled row refers to its current
		// address.
		mEdit_Layout.setTag(TAG_POS, position);
		mEdit_Layout.setTag(TAG_DATA, data);
		mEdit_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEditClicked(v);
			}
		});
		mName_TV.setText(data.consignee);
		mMobile_TV.setText(data.mobile);
		mAddress_TV.setText(data.getFullAddressName());
		String transportDayHint = data.getTransportDayHintText();
		// An empty or null hint clears the text and hides the transport line.
		if(TextUtils.isEmpty(transportDayHint)){
			mTransport_TV.setText(null);
			mTransport_TV.setVisibility(View.GONE);
		}else{
			mTransport_TV.setText(transportDayHint);
			mTransport_TV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * ID verification goes through the same modify screen as editing.
	 */
	protected void onIdVerifyClicked(View v) {
		onEditClicked(v);
	}

	protected void onEditClicked(View v) {
		// Reads the address that initData stored under TAG_DATA on the clicked view.
		final AddressInfo data = (AddressInfo) v.getTag(TAG_DATA);
		AddressCreator.getAddressController().modifyAddress(mContext, data, new ModifyAddressCallback() {
			@Override
			public void onAddressModified(AddressInfo newInfo) {
				// The adapter's own hook runs before the external callback; a cancel reaches only
				// the external callback.
				CheckoutAddressListAdapter.this.onAddressModified(newInfo);
				if (mModifyAddressCallback != null) {
					mModifyAddressCallback.onAddressModified(newInfo);
				}
			}

			@Override
			public void onUserCanceled() {
				if (mModifyAddressCallback != null) {
					mModifyAddressCallback.onUserCanceled();
				}
			}
		});
	}

	/**
	 * Empty hook that subclasses can override to react to an edited address.
	 */
	protected void onAddressModified(AddressInfo newInfo) {

	}
}
