/*
 * Stacks a 20 dp close mark above a 72 dp image, aligned right, and stays gone until loadData's
 * request yields an item. When AdShowDialogUtil reports an item, the image goes through the shared
 * image loader and a tap on it hands the item to the advertise flow with the fragment's activity.
 * The view then becomes visible, and the close mark only hides it again.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.utils.AdShowDialogUtil;

/**
 * The floating advert of the home page (zone AdShowDialogUtil.HOME_FLOAT_ZONE): hidden until its
 * image is loaded; a tap opens the advert, the small "×" closes it.
 */
public class AdHomeFloatView extends LinearLayout {
	private final ImageView mImageView;

	public AdHomeFloatView(Context context) {
		this(context, null);
	}

	public AdHomeFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.RIGHT);
		setVisibility(GONE);
		// Sizes are given in dp and converted by density: on a density-3 screen the close mark is
		// 60 px and the image 216 px square.
		float density = context.getResources().getDisplayMetrics().density;
		TextView close = new TextView(context);
		close.setText("×");
		close.setGravity(Gravity.CENTER);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the view, so a later successful loadData makes it visible again.
				setVisibility(GONE);
			}
		});
		addView(close, new LayoutParams((int) (20 * density), (int) (20 * density)));
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mImageView, new LayoutParams((int) (72 * density), (int) (72 * density)));
	}

	/** Asks for the page's floating advert (shown at most as often as the advert rules allow). */
	public void loadData(final Fragment fragment) {
		AdShowDialogUtil.requestAdData(fragment, AdShowDialogUtil.HOME_FLOAT_AD_SHOW_TYPE,
				new AdShowDialogUtil.AdImageDownloadListener() {
					@Override
					public void downloadFinish(final AdvertisementItem item) {
						// The filename is used directly as the url here, with no sized-url step.
						AdvertiseController.getImageLoader(getContext()).DisplayImage(item.filename, 0, mImageView);
						mImageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The activity is fetched when the tap happens, so it is null if
								// the fragment has been detached by then.
								AdvertiseCreator.getAdevertiseFlow().onAdClicked(fragment.getActivity(), item);
							}
						});
						setVisibility(VISIBLE);
					}
				});
	}
}
