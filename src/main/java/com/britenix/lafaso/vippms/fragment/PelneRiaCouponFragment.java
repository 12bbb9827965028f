/*
 * Hosts three coupon lists (unused, used, expired) behind a radio-group tab bar. initListener
 * wires the tab listener and initData then checks the unused tab, which shows that list through
 * the listener. Each show method hides the other two fragments, creates and adds its own fragment
 * on first use, and shows it, all in one transaction. Each list is therefore built once and keeps
 * its state across tab switches. refreshCouponList reloads only the unused list.
 */
package com.britenix.lafaso.vippms.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.britenix.lafaso.R;

/**
 * 我的优惠券
 * 
 */
public class PelneRiaCouponFragment extends BaseFragment {

    private RadioGroup mTabGroup;

    /**
     * Each list is null until its tab is first selected, then reused on later switches.
     */
    private CouponNoUseFragment mNoUseFragment;
    private CouponHasUseFragment mHasUseFragment;
    private CouponExpireFragment mExpireFragment;

    @Override
    protected int provideLayoutResId() {
        return R.layout.pms_coupon_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mTabGroup = (RadioGroup) rootView.findViewById(R.id.tab_group);
    }

    @Override
    protected void initListener() {
        initTabGroupListener();
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Checking the tab fires the OnCheckedChangeListener, so this step relies on initListener
        // having already registered it.
        mTabGroup.check(R.id.tab_no_use);
    }

    public void initTabGroupListener() {
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than these three are ignored.
                if (checkedId == R.id.tab_no_use) {
                    showNoUseFragment();
                } else if (checkedId == R.id.tab_has_use) {
                    showHasUseFragment();
                } else if (checkedId == R.id.tab_expire) {
                    showExpireFragment();
                }
            }
        });
    }

    public int getCouponLayoutId() {
        return R.id.coupon_fragment_container;
    }

    protected void showNoUseFragment() {
        // Uses the activity's fragment manager, so the lists are added to the activity's
        // coupon_fragment_container.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        if (mHasUseFragment != null) {
            transaction.hide(mHasUseFragment);
        }
        if (mExpireFragment != null) {
            transaction.hide(mExpireFragment);
        }
        // Lazy creation: switching unused, then used, then unused adds two fragments in total, and
        // the third switch only hides and shows.
        if (mNoUseFragment == null) {
            mNoUseFragment = new CouponNoUseFragment();
            transaction.add(getCouponLayoutId(), mNoUseFragment, "no_user_coupon");
        }
        transaction.show(mNoUseFragment);
        transaction.commit();
    }

    protected void showHasUseFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (mNoUseFragment != null) {
            transaction.hide(mNoUseFragment);
        }
        if (mExpireFragment != null) {
            transaction.hide(mExpireFragment);
        }
        if (mHasUseFragment == null) {
            mHasUseFragment = new CouponHasUseFragment();
            transaction.add(getCouponLayoutId(), mHasUseFragment, "has_user_coupon");
        }
        transaction.show(mHasUseFragment);
        transaction.commit();
    }

    protected void showExpireFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (mNoUseFragment != null) {
            transaction.hide(mNoUseFragment);
        }
        if (mHasUseFragment != null) {
            transaction.hide(mHasUseFragment);
        }
        if (mExpireFragment == null) {
            mExpireFragment = new CouponExpireFragment();
            transaction.add(getCouponLayoutId(), mExpireFragment, "expire_coupon");
        }
        transaction.show(mExpireFragment);
        transaction.commit();
    }

    public void refreshCouponList() {
        if (mNoUseFragment != null) {
            // Only the unused list is reloaded, and nothing happens if it was never created.
            mNoUseFragment.refreshAll();
        }
    }
}
