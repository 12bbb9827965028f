/*
 * Holds an ImageView that fills the slide, together with a url, a title, a click listener and a
 * bundle for the caller's data. image() only stores the url, and loadImage later hands it to the
 * shared image loader, so a carousel calls loadImage after configuring the slide. A click anywhere
 * on the slide reaches the last listener set, if there is one.
 */
package com.synerel.sdk.advertise.ui.slideview;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.control.AdvertiseController;

/**
 * One slide of a carousel: an image loaded from its url, a title and the data (bundle) a click
 * hands on. The setters return the slide so they can be chained.
 */
public abstract class BaseSliderView extends LinearLayout {

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	public enum ScaleType {
		CenterCrop, CenterInside, Fit, FitCenterCrop
	}

	private final Bundle mBundle = new Bundle();
	protected final ImageView mImageView;
	private String mUrl;
	private String mPicTitle;
	private OnSliderClickListener mOnSliderClickListener;

	protected BaseSliderView(Context context) {
		super(context);
		mImageView = new ImageView(context);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public BaseSliderView setPicTitle(String picTitle) {
		mPicTitle = picTitle;
		// The title also becomes the content description, so accessibility services read it out.
		setContentDescription(picTitle);
		return this;
	}

	public BaseSliderView setScaleType(ScaleType type) {
		// Fit stretches the image to fill and CenterInside fits it without cropping. CenterCrop
		// and FitCenterCrop both crop to fill.
		switch (type) {
		case Fit:
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			break;
		case CenterInside:
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			break;
		default:
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;
		}
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mOnSliderClickListener = listener;
		return this;
	}

	public Bundle getBundle() {
		// The same bundle comes back each time, so values put into it stay with the slide.
		return mBundle;
	}

	/** Shows the slide's image. */
	public void loadImage() {
		// With no url set, the image view keeps whatever it showed before.
		if (mUrl != null) {
			AdvertiseController.getImageLoader(getContext()).DisplayImage(mUrl, 0, mImageView);
		}
	}
}
