/*
 * Builds four guide pages up front, each pairing GUIDE_IMAGES[i] with GUIDE_INDICATORS[i] over a
 * common background. A ViewPager shows them, and its adapter hands out those same page views. Only
 * the last page gets a GoMainListener; its goToHome calls goNext, which picks the next screen and
 * closes the guide.
 */
package com.britenix.lafaso.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.warehouse.WareHouseHelper;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.fragment.GuidePageView;
import com.britenix.lafaso.warehouse.PelneRiaWareActivity1;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide shown once after a new install: four pages to swipe through; the last one's button
 * goes on to the delivery-area choice (when none is chosen yet) or the main screen.
 */
public class NewGuideActivity extends Activity {

	/**
	 * Set on the last page only; its goToHome leads to goNext.
	 */
	public interface GoMainListener {
		void goToHome();
	}

	/**
	 * The page count comes from this array, and GUIDE_INDICATORS is read at the same index, so it
	 * must be at least as long.
	 */
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_p1, R.drawable.guide_p2, R.drawable.guide_p3,
			R.drawable.guide_p4 };
	private static final int[] GUIDE_INDICATORS = { R.drawable.guide_indicator_1, R.drawable.guide_indicator_2,
			R.drawable.guide_indicator_3, R.drawable.guide_indicator_4 };

	private final List<GuidePageView> mPages = new ArrayList<GuidePageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_guide);
		for (int i = 0; i < GUIDE_IMAGES.length; i++) {
			GuidePageView page = new GuidePageView(this);
			page.setData(R.drawable.guide_bg, GUIDE_IMAGES[i], GUIDE_INDICATORS[i]);
			page.updateData();
			if (i == GUIDE_IMAGES.length - 1) {
				page.setGoMainListenerListener(new GoMainListener() {
					@Override
					public void goToHome() {
						goNext();
					}
				});
			}
			mPages.add(page);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.guide_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// The kept page view itself is the item key, which is why isViewFromObject compares by
			// identity.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view on destroy lets the same instance be added again when the user
				// swipes back, because a view can have only one parent.
				container.removeView((View) object);
			}
		});
	}

	private void goNext() {
		if (WareHouseHelper.hasSelectedProvince(this)) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			WareHouseHelper.setMainActivity(MainActivity.class);
			startActivity(new Intent(this, PelneRiaWareActivity1.class));
		}
		// Calling finish removes the guide, so pressing back on the next screen does not return to
		// it.
		finish();
	}
}
