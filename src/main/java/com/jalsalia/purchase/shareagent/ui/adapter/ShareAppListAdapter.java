/*
 * Supplies the share grid. It holds the ShareAppInfo list given by setAdapterData and builds each
 * cell from ishare_button_layout with that entry's icon and title, graying the icon with
 * UtileTools.grayBmp when the entry is disabled.
 */
package com.jalsalia.purchase.shareagent.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.model.entity.ShareAppInfo;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.ArrayList;

/**
 * 网格适配器
 */
public class ShareAppListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<ShareAppInfo> mApps;

	public ShareAppListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept by reference and nothing notifies the view, so the data must be set before
	 * the adapter is attached.
	 */
	public void setAdapterData(ArrayList<ShareAppInfo> data) {
		mApps = data;
	}

	@Override
	public int getCount() {
		return mApps == null ? 0 : mApps.size();
	}

	@Override
	public ShareAppInfo getItem(int position) {
		// A null list or an index past the end returns null instead of throwing.
		return (mApps != null && position < mApps.size()) ? mApps.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and the icon and title are set on every call so a cell never
		// keeps the previous entry's content.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.ishare_button_layout,
					null);
		}
		ShareAppInfo shareAppInfo = getItem(position);
		// The icon resource has to decode to a BitmapDrawable, otherwise this cast throws
		// ClassCastException.
		Bitmap bmp = ((BitmapDrawable)mContext.getResources().getDrawable(shareAppInfo.mAppIcon)).getBitmap();
		if(!shareAppInfo.mEnable){
			bmp = UtileTools.grayBmp(bmp);
		}
		((ImageView) convertView.findViewById(R.id.share_app_icon)).setImageBitmap(bmp);
		((TextView) convertView.findViewById(R.id.share_app_name))
				.setText(shareAppInfo.mAppTitle);
		return convertView;
	}
}
