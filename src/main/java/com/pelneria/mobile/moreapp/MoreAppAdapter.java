/*
 * List adapter for the more-apps page. Each row shows one MoreAppItem's title, description,
 * optional icon and a download button. It reads the list it was given directly, so the owner's
 * changes appear after notifyDataSetChanged. Rows are recycled through a ViewHolder stored as the
 * view tag. Tapping the button opens the item's link with an ACTION_VIEW intent, or shows a toast
 * if the link is empty.
 */
package com.pelneria.mobile.moreapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneria.mobile.commons.imagecache.ImageFetcher;
import com.pelneria.mobile.commons.utils.LoadImageUtils;
import com.britenix.lafaso.R;

import java.util.List;

public class MoreAppAdapter extends BaseAdapter {
	Context ctx;
	List<MoreAppItem> list;
	public MoreAppAdapter(Context ctx,List<MoreAppItem> list){
		this.ctx = ctx;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, and getItemId returns 0; getView reads entries from
		// list directly instead.
		return null;
	}
	
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder{
		private ImageView app_Icon;
		private TextView app_name;
		private TextView app_desc;
		private Button downloadsoftware;
	}
	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder;
		// A recycled view with no tag is treated as new and inflated again.
		if(convertView != null && convertView.getTag() != null){
			mViewHolder = (ViewHolder) convertView.getTag();
		}else{
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.moreappitem, null);
			mViewHolder.app_Icon = (ImageView) convertView.findViewById(R.id.app_Icon);
			mViewHolder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			mViewHolder.app_desc = (TextView) convertView.findViewById(R.id.app_desc);
			mViewHolder.downloadsoftware = (Button) convertView.findViewById(R.id.downloadButton);
			convertView.setTag(mViewHolder);
		}
		final MoreAppItem item = list.get(arg0);
		// A null entry leaves the recycled row's previous text, icon and click listener as they
		// were.
		if(item != null){
			mViewHolder.app_name.setText(item.title);
			mViewHolder.app_desc.setText(item.desc);
			
			// The icon is hidden when there is no image URL, so a recycled row doesn't keep
			// showing an earlier item's icon.
			if(!TextUtils.isEmpty(item.imgUrl)){
				ImageFetcher.getImageFetcher();
				mViewHolder.app_Icon.setVisibility(View.VISIBLE);
				LoadImageUtils.attachImage(mViewHolder.app_Icon, item.imgUrl);
			}else{
				mViewHolder.app_Icon.setVisibility(View.GONE);
			}
			// The listener is replaced on each bind, so it captures the current item rather than
			// the one the recycled row showed before.
			mViewHolder.downloadsoftware.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(item.linkUrl)) {// goto our download area.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.linkUrl));
						ctx.startActivity(intent);
					} else {// No download url, error message.
						Toast.makeText(ctx, ctx.getString(R.string.downloadurlerror), Toast.LENGTH_SHORT).show();
					}
				}
			});
			
		}
		return convertView;
	}
}
