/*
 * Builds a hidden image view sized from the design width and height, and once the activity exists
 * asks the advertise controller for the zone's adverts. On success the first item's image is
 * loaded through the shared image loader and the view is shown. An empty list, a detached
 * fragment, a failed request or a thrown exception goes to the optional RequestAdCallback instead
 * and leaves the view hidden.
 */
package com.synerel.sdk.advertise.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.imageurl.ImageUrlUtil;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;

import java.util.List;

/**
 * One advert place: asks for the adverts of the zone its param names and shows the first one as
 * an image of the place's size (design px, scaled to the screen width); a tap opens it.
 */
public class AdFragment extends Fragment {

	public interface RequestAdCallback {
		void onGetAdFailed(VipAPIStatus error);

		void onEmptyAdReceived();
	}

	private GetAdvertiseParam mParam;
	private int mWidth = 750;
	private int mHeight;
	private RequestAdCallback mCallback;
	private ImageView mImageView;

	public void setGetAdParameter(GetAdvertiseParam param) {
		mParam = param;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public void setRequestAdCallback(RequestAdCallback callback) {
		mCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImageView = new ImageView(getActivity());
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Scales the design height by screen width over design width: with the default width 750,
		// a height of 200 and a 1080 px screen, this gives 1080*200/750 = 288 px. If the height is
		// left at 0, the view gets 0 px. A width of 0 or less falls back to wrap_content, which
		// avoids dividing by zero.
		int h = mWidth > 0 ? AndroidUtils.getDisplayWidth() * mHeight / mWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
		mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		// Stays gone until show runs, so a zone without adverts takes no space.
		mImageView.setVisibility(View.GONE);
		return mImageView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a param no request is made and the callback hears nothing.
		if (mParam == null) {
			return;
		}
		try {
			AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(getActivity(), mParam, new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					@SuppressWarnings("unchecked")
					List<AdvertisementItem> list = (List<AdvertisementItem>) data;
					// A null activity means the fragment was detached while the request ran, and
					// that case is reported as an empty result too.
					if (list == null || list.isEmpty() || getActivity() == null) {
						if (mCallback != null) {
							mCallback.onEmptyAdReceived();
						}
						return;
					}
					show(list.get(0));
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					super.onFailed(status);
					if (mCallback != null) {
						mCallback.onGetAdFailed(status);
					}
				}
			});
		} catch (Exception e) {
			// A request that throws before any callback runs is reported as a failure with a null
			// status.
			if (mCallback != null) {
				mCallback.onGetAdFailed(null);
			}
		}
	}

	private void show(final AdvertisementItem item) {
		// Asks for a url sized to this place, and if none comes back the raw filename is used as
		// the url.
		String url = ImageUrlUtil.getImageUrl(item.filename, mWidth, mHeight);
		AdvertiseController.getImageLoader(getActivity()).DisplayImage(url != null ? url : item.filename, 0, mImageView);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertiseCreator.getAdevertiseFlow().onAdClicked(getActivity(), item);
			}
		});
	}
}
