/*
 * Shows a full-screen pager whose only page is a city-selection view, and on creation fires a
 * one-off device-info upload and registers itself on the shared activity stack. The page listeners
 * pin the pager at its last page and log an analytics event when that page is selected on first
 * use. Raw-resource images are decoded on demand into a per-index cache, and onDestroy recycles
 * that cache before unregistering the activity.
 */
package com.pelneria.mobile.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.pelneria.mobile.area.SelectCityView;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.ActivityStack;
import com.pelneria.mobile.commons.data.BasicResponse;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.britenix.lafaso.R;

import java.util.ArrayList;

public class GuideActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	boolean flag = false;
	private ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Raw image resources; each index matches the same slot in bitmaps.
	 */
	private int[] resIds = {
			R.raw.yd1,
			R.raw.yd2,
			R.raw.yd3,
	};
	/**
	 * Cache sized from resIds, so getBitmap's position must stay below resIds.length (3).
	 */
	private Bitmap[] bitmaps = new Bitmap[resIds.length];

	/**
	 * Decodes the image for position on first request and stores it, so later calls for the same
	 * index return that same Bitmap until onDestroy clears the cache.
	 */
	private Bitmap getBitmap(int position) {
		Bitmap bitmap = bitmaps[position];
		if (bitmap == null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Lets the system reclaim the Bitmap's pixel memory when memory runs low.
			opt.inPurgeable = true;// 使得系统内存不足时可以回收Bitmap占用空间
			bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resIds[position]), null, opt);
			bitmaps[position] = bitmap;
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_layout);
		mViewPager = (ViewPager) findViewById(R.id.guide_pager);
		mViewPager.setOnPageChangeListener(this);
		LayoutInflater inflater = getLayoutInflater();
		SelectCityView selectCityView = new SelectCityView(this, inflater, true);
		selectCityView.getView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();
				return false;
			}
		});
		// The city view is the only page added, so pageViews.size() is 1 and the "last page" index
		// below is 0.
		pageViews.add(selectCityView.getView());

		// The adapter reads pageViews, so every page must be added before it is set.
		mViewPager.setAdapter(new GuidePageViewAdapter());

		/** 上报设备信息 */
		DataServer.asyncGetData(new UploadInfoUrlRequest(), BasicResponse.class, null);
		// Paired with popActivity in onDestroy.
		ActivityStack.getInstance().pushActivity(this);
	}

	/**
	 * Serves the prebuilt views in pageViews, adding and removing the same instances instead of
	 * creating new ones.
	 */
	class GuidePageViewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the view itself, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

	}

	@Override
	public void onClick(View v) {
		MALLBI.getInstance(null).event_dianjiqidongyindaotiaoguo();
		// Jumps straight to the final page, index size - 1.
		mViewPager.setCurrentItem(pageViews.size() - 1);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		/** 当ViewPager停在最后一个View时，重置ViewPager的滚动位置 */
		if (mViewPager.getCurrentItem() == pageViews.size() - 1) {
			// Holds the scroll offset at exactly one screen width per earlier page, e.g. width
			// 1080 with 3 pages gives 2160; with the single page here it is 0.
			mViewPager.scrollTo(DeviceUtils.getScreenWidth() * (pageViews.size() - 1), 0);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// The analytics event only fires when the final page is selected and the app reports first
		// use.
		if (arg0 == pageViews.size() - 1) {
			if (PreferUtils.isFirstUse()) {
				MALLBI.getInstance(null).page_diyiciqidongxuanzewodediqu();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycles every decoded bitmap so its pixel memory is released now, then drops the cache
		// array.
		for (int i = 0; i < bitmaps.length; i++) {
			Bitmap temp = bitmaps[i];
			if (temp != null) {
				temp.recycle();
				bitmaps[i] = null;
			}
		}
		bitmaps = null;

		ActivityStack.getInstance().popActivity(this);
		System.gc();
	}

}
