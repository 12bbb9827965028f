/*
 * Shows two fixed tabs, category and brand, in a pager with a tab strip, built once when the view
 * is created. refreshAll reaches only the brand page, and changeTab lets callers switch tabs even
 * before the pager exists.
 */
package com.britenix.lafaso.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.main.adapter.MallProductPagerAdapter;
import com.britenix.lafaso.ui.fragment.SortBrandFragment;
import com.britenix.lafaso.ui.fragment.SortCategoryFragment;
import com.britenix.lafaso.ui.view.SearchTitleView;

import java.util.ArrayList;
import java.util.List;

public class HomeSortFragment extends BaseFragment {
	private ViewPager mViewPager;
	private SortBrandFragment mSortBrandFragment;
	private SearchTitleView mSearchTitleView;

	@Override
	protected int provideLayoutResId() {
		return R.layout.home_sort_fragment;
	}

	public static HomeSortFragment newInstance() {
		return new HomeSortFragment();
	}

	@Override
	protected void initView(View rootView) {
		mSearchTitleView = (SearchTitleView) mRootView.findViewById(R.id.search_title_view);
		PagerSlidingTabStrip mViewPagerTab = (PagerSlidingTabStrip) rootView.findViewById(R.id.pagetab);
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

		// Pages and titles are added in the same order, so tab 0 is the category page and tab 1
		// the brand page; changeTab positions follow this order.
		List<VaryViewFragment> fragmentList = new ArrayList<VaryViewFragment>();
		List<String> titleList = new ArrayList<String>();

		fragmentList.add(SortCategoryFragment.newInstance());
		// The brand page is kept in a field so that refreshAll can reach it later.
		mSortBrandFragment = SortBrandFragment.newInstance();
		fragmentList.add(mSortBrandFragment);

		titleList.add(getString(R.string.index_fragment_sort));
		titleList.add(getString(R.string.pelneria_product_brand_name_place_holder));

		MallProductPagerAdapter mAdapter = new MallProductPagerAdapter(getChildFragmentManager(), fragmentList,
				titleList);
		mViewPager.setAdapter(mAdapter);
		mViewPagerTab.setViewPager(mViewPager);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
	}

	public void refreshAll() {
		// Only the brand page is refreshed; the category page is left as it is.
		if (mSortBrandFragment != null) {
			mSortBrandFragment.refresh();
		}
	}

	public void changeTab(final int position) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(position);
		} else {
			// When the view is not built yet, one retry is scheduled after 500 ms; if the pager is
			// still missing then, the switch is dropped.
			LeApplication.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(position);
					}
				}
			}, 500);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSearchTitleView != null) {
			mSearchTitleView.onDestroy();
		}
	}
}
