/*
 * Keeps one ratio image view, created in initView, and addAdView fills it from the first item of
 * the data source. The type's design size sets the aspect ratio, the image loads through the
 * shared loader, and a tap passes the item to the advertise flow.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.imageurl.ImageEntity;
import com.synerel.sdk.advertise.imageurl.ImageUrlUtil;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.slideview.BaseAdView;
import com.velrara.sdk.uilib.widget.Ratio.RatioImageView;

/**
 * The first advert of its list as one full-width image in the size its type (an ImageUrlUtil
 * image type) gives; a tap opens it.
 */
public class AdOneImageView extends BaseAdView {
	private RatioImageView mImageView;

	public AdOneImageView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mImageView = new RatioImageView(getContext());
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void addAdView() {
		// The data source must hold at least one item, and only the first is ever shown.
		final AdvertisementItem item = mDataSource.get(0);
		ImageEntity entity = ImageUrlUtil.getImageEntity(mType);
		// A type without a size falls back to a 720 by 200 ratio, so the height is 200/720 of the
		// width.
		mImageView.setOriginalSize(entity.width > 0 ? entity.width : 720, entity.height > 0 ? entity.height : 200);
		String url = ImageUrlUtil.getImageUrl(item.filename, mType);
		// If no sized url comes back, the raw filename is loaded as it is.
		AdvertiseController.getImageLoader(getContext()).DisplayImage(url != null ? url : item.filename, 0, mImageView);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertiseCreator.getAdevertiseFlow().onAdClicked(mContext, item);
			}
		});
		setVisibility(VISIBLE);
	}
}
