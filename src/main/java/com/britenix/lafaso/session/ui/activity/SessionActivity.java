/*
 * Base for activities that switch among fragment screens, keyed by integer, inside one container
 * view with a shared title bar. Subclasses supply the container id, starting key, fragment factory
 * and title and back rules. initView caches the container and title bar and shows the starting
 * fragment. changeFragment later shows one key and hides every other fragment created so far.
 * Fragments are built on first request, kept for reuse, and cleared when the activity is
 * destroyed. Left and right title-bar taps go to the subclass's onClick.
 */
package com.britenix.lafaso.session.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.session.ui.fragment.IFragmentContainer;
import com.britenix.lafaso.session.ui.fragment.SessionFragment;

public abstract class SessionActivity extends BaseActivityWrapper implements IFragmentContainer,
        View.OnClickListener {
    protected SessionFragment mCurrentFragment = null;
    /**
     * Holds the created fragments by key. Entries are added only in getFragment, on a cache miss,
     * so each key keeps one fragment for the activity's life.
     */
    protected SparseArray<SessionFragment> mFragments = new SparseArray<SessionFragment>(4);
    protected SDKTitleBar mTitleBar;
    protected int mCurrentFragmentIndex;
    /**
     * Id of the container that fragments are added to. While it is 0, getFragment never creates a
     * fragment.
     */
    private int mRootViewId;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be read before initFragments, because getFragment skips creation while mRootViewId
        // is 0.
        mRootViewId = getRootViewId();
        mTitleBar = ViewHolderUtil.get(mRootView, R.id.title);
        mCurrentFragmentIndex = getDefaultFragment();
        initFragments(mCurrentFragmentIndex);
    }

    /**
     * Overridden without calling super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void initListener() {
        mTitleBar.findViewById(R.id.titlebar_left_tv).setOnClickListener(this);
        mTitleBar.findViewById(R.id.titlebar_right_tv).setOnClickListener(this);

    }

    private void initFragments(int defaultKey) {
        mCurrentFragment = getFragment(defaultKey);
        // A null here means the subclass has no fragment for the starting key or returned 0 as the
        // container id.
        if (mCurrentFragment == null) {
            throw new RuntimeException("default fragment can not be null!");
        }
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.show(mCurrentFragment);
        ft.commitAllowingStateLoss();
        mCurrentFragment.setUserVisibleHint(true);
    }

    protected SessionFragment getFragment(int key) {
        SessionFragment sf = mFragments.get(key);
        // A fragment is created only on a cache miss with a nonzero container. It is given this
        // activity as its container before being added, so it can call changeFragment through
        // IFragmentContainer.
        if (sf == null && mRootViewId != 0) {
            sf = produceFragment(key);
            if (sf != null) {
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                mFragments.put(key, sf);
                sf.setFragmentContainer(this);
                ft.add(mRootViewId, sf);
                ft.commitAllowingStateLoss();
            }
        }
        return sf;
    }

    @Override
    public void changeFragment(int key, Bundle bundle) {
        // The index is updated before the lookup, even when the key yields no fragment, and
        // changeTitle runs for the new index either way.
        mCurrentFragmentIndex = key;
        mCurrentFragment = getFragment(key);
        if (mCurrentFragment != null) {
            // The caller's bundle, which may be null, is handed to the fragment before it is
            // shown.
            mCurrentFragment.addData(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Visits every cached fragment in one commit. For example, with keys 0, 1 and 2 cached
            // and key 1 requested, it hides 0 and 2 and shows 1, setting the visibility hints to
            // match.
            for (int i = 0; i < mFragments.size(); i++) {
                int fragmentKey = mFragments.keyAt(i);
                if (key != fragmentKey) {
                    ft.hide(getFragment(fragmentKey));
                    getFragment(fragmentKey).setUserVisibleHint(false);
                } else {
                    ft.show(getFragment(fragmentKey));
                    getFragment(fragmentKey).setUserVisibleHint(true);
                }
            }
            ft.commitAllowingStateLoss();
        }
        changeTitle();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each fragment releases its resources through clear before the cache is emptied.
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                int fragmentKey = mFragments.keyAt(i);
                SessionFragment sessionFragment = mFragments.get(fragmentKey);
                if (sessionFragment != null) {
                    sessionFragment.clear();
                }

            }
            mFragments.clear();
        }
    }

    /**
     * No-op hook that subclasses override to update the title bar after each fragment change.
     */
    public void changeTitle() {

    }

    /**
     * Returning false means the press was not handled, so onBackPressed falls back to the default
     * behaviour.
     */
    public boolean back() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The fragment is told first, before back() decides whether to navigate.
        if (mCurrentFragment != null) {
            mCurrentFragment.onBackPressed();
        }
        if (!back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
