/*
 * A RecyclerView adapter that shows each AdvertisementItem in a new AdCarouselThemeItemView and
 * pads items so that the carousel's outer edges get background padding and the gaps between items
 * get theme padding.
 */
package com.synerel.sdk.advertise.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdCarouselThemeItemView;

import java.util.List;

public class AdCarouselAdapter extends RecyclerView.Adapter<AdCarouselAdapter.ViewHolder> {

	private List<AdvertisementItem> mDataSource;// 所有广告

	/**
	 * Stores the caller's list reference and redraws every row; later edits to that list appear
	 * only after another notify.
	 */
	public void setDataSource(List<AdvertisementItem> dataSource) {
		this.mDataSource = dataSource;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		AdCarouselThemeItemView recommendItemView = new AdCarouselThemeItemView(viewGroup.getContext());
		return new ViewHolder(recommendItemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		AdvertisementItem info = mDataSource.get(position);

		viewHolder.mItemView.setData(info);
		// Example with three items: position 0 gets ad_bg_padding on the left, position 1 gets
		// theme padding on the left, and position 2 gets theme padding on the left and
		// ad_bg_padding on the right. A single item matches the first branch, so it gets no right
		// padding.
		int paddingLeft = 0, paddingRight = 0;
		if (position == 0) {
			paddingLeft = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.ad_bg_padding);
		} else if (position == getItemCount() - 1) {
			paddingLeft = (int) viewHolder.itemView.getContext().getResources()
					.getDimension(R.dimen.ad_carousel_theme_item_padding);
			paddingRight = (int) viewHolder.itemView.getContext().getResources()
					.getDimension(R.dimen.ad_bg_padding);
		} else {
			paddingLeft = (int) viewHolder.itemView.getContext().getResources()
					.getDimension(R.dimen.ad_carousel_theme_item_padding);
		}
		viewHolder.mItemView.setPadding(paddingLeft, 0, paddingRight, 0);
	}

	@Override
	public int getItemCount() {
		// A null or empty list reports 0 items, so onBindViewHolder never reads a null list.
		return mDataSource != null && mDataSource.size() > 0 ? mDataSource.size() : 0;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public AdCarouselThemeItemView mItemView;

		public ViewHolder(AdCarouselThemeItemView itemView) {
			super(itemView);
			mItemView = itemView;
		}
	}

}
