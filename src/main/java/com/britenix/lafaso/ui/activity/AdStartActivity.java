/*
 * Splash screen that shows an optional advertisement image before opening MainActivity. initData
 * reads the ad from the launch intent. With no ad or no image file name it moves straight on.
 * Otherwise it loads the image and schedules message 0 on viewHandler to advance after 5000 ms.
 * Tapping the image opens MainActivity with the ad attached, while the skip button, the timer and
 * any exception open it without the ad; each of these paths removes the pending message first so
 * the timer cannot start MainActivity again.
 */
package com.britenix.lafaso.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

/**
 * @ClassName: AdStartActivity
 */
public class AdStartActivity extends BaseActivityWrapper implements
        View.OnClickListener {

	/**
	 * Extra key for the incoming AdvertisementItem, read in initData.
	 */
	public final static String GET_ADLIST = "get_adlist";

	/**
	 * Extra keys set on the MainActivity intent when the ad image is tapped: the ad itself, and
	 * true under FROM_AD_ACTIVITY.
	 */
	public final static String GO_CONTENT = "go_content";
	public final static String FROM_AD_ACTIVITY = "from_ad_activity";

	private ImageView mImageView;

	protected AdvertisementItem advertise = null;

	/**
	 * Every message advances to MainActivity; the only message ever sent is the delayed message 0.
	 */
	private final Handler viewHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			startNextActivity();
		}
	};

	@Override
	protected int provideLayoutResId() {

		return R.layout.activity_ad_start;
	}

	@Override
	protected void initView(Bundle bundle) {

		mImageView = (ImageView) this.findViewById(R.id.ad_start_image);

		CpPage topage = new CpPage(Cp.page.LOADING_PAGE);

		CpPage.enter(topage);
	}

	@Override
	protected void initListener() {

		// 添加监听
		findViewById(R.id.ad_start_btn).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle bundle) {
		// Any Throwable while reading the extra or loading the image falls back to opening
		// MainActivity, so a bad ad does not stop the app from moving on.
		try {
			advertise = (AdvertisementItem) this.getIntent()
			        .getSerializableExtra(GET_ADLIST);
			if (advertise == null || TextUtils.isEmpty(advertise.filename)) {
				startNextActivity();
			} else {
				// The placeholder is set before the loader is asked for the ad image.
				mImageView
				        .setImageResource(R.drawable.default_imageview_loading);
				AdvertiseController.getImageLoader(this).DisplayImage(
				        advertise.filename, 0, mImageView);
				mImageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Cancel the 5-second timer so it cannot start a second MainActivity after
						// this one.
						viewHandler.removeMessages(0);
						// 进入main页
						Intent intent = new Intent(AdStartActivity.this,
						        MainActivity.class);
						// 把广告信息传递到下个页面
						intent.putExtra(GO_CONTENT, advertise);
						intent.putExtra(FROM_AD_ACTIVITY, true);
						startActivity(intent);
						finish();
					}
				});

				// 5秒后自动进入下一页
				viewHandler.sendEmptyMessageDelayed(0, 5000);
			}
		} catch (Throwable e) {
			startNextActivity();
		}
	}

	@Override
	protected void onDestroy() {

		// Drop a pending timer so it does not fire after the activity is gone.
		viewHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		int vid = v.getId();
		switch (vid) {

			case R.id.ad_start_btn:
				startNextActivity();
				break;
		}
	}

	/**
	 * Shared exit path: cancel the timer, open MainActivity without ad extras, and close this
	 * screen.
	 */
	private void startNextActivity() {

		viewHandler.removeMessages(0);

		Intent intent = new Intent(AdStartActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
