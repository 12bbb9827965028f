package com.britenix.lafaso.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;

import java.util.List;

/**
 * Pages of fragments with a tab title each, for PagerSlidingTabStrip.
 */
public class MallProductPagerAdapter extends FragmentPagerAdapter {

    private List<? extends VaryViewFragment> mFragments;
    private List<String> mTitles;

    public MallProductPagerAdapter(FragmentManager fm, List<? extends VaryViewFragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * Each fragment's own id: a new list of fragments (the mall's tabs rebuilt after a reload) puts
     * its own fragments on the pages, not those the pager kept from the last list.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
