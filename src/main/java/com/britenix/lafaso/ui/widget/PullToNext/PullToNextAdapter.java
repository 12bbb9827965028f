package com.britenix.lafaso.ui.widget.PullToNext;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Supplies the pages of a PullToNextLayout: one fragment a page, put into the page's container
 * through the given FragmentManager.
 */
public class PullToNextAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;

    public PullToNextAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mFragments = fragments;
    }

    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * Adds the fragment of this position into the view with containerId, once.
     */
    public void instantiateItem(int containerId, int position) {
        Fragment fragment = getItem(position);
        if (!fragment.isAdded()) {
            mFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
    }
}
