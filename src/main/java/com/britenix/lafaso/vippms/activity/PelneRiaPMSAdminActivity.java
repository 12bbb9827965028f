/*
 * Shows the user's coupons in three swipeable tabs: unused, used and expired. The fragment list
 * and the title list are filled in matching order, and the adapter pairs them by index to build
 * each page and tab label. When a result arrives carrying CouponActivateActivity.REQUEST_CODE and
 * RESULT_OK, only the unused tab is refreshed, because a newly activated coupon lands there.
 */
package com.britenix.lafaso.vippms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.main.adapter.MallProductPagerAdapter;
import com.britenix.lafaso.vippms.fragment.CouponExpireFragment;
import com.britenix.lafaso.vippms.fragment.CouponHasUseFragment;
import com.britenix.lafaso.vippms.fragment.CouponNoUseFragment;

import java.util.ArrayList;

/**
 * 乐蜂优惠券管理界面
 */
public class PelneRiaPMSAdminActivity extends BaseActivity {

    private ArrayList<VaryViewFragment> mFragmentList = new ArrayList<VaryViewFragment>();
    private ArrayList<String> mFragmentTitleList = new ArrayList<String>();
    /**
     * Kept as a field, unlike the other two fragments, because onActivityResult must reach it to
     * refresh after an activation.
     */
    private CouponNoUseFragment mNoUseFragment;

    public static void startMe(Context c) {
        c.startActivity(new Intent(c, PelneRiaPMSAdminActivity.class).addFlags(c instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.pms_admin_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNoUseFragment = new CouponNoUseFragment();
        CouponHasUseFragment mHasUseFragment = new CouponHasUseFragment();
        CouponExpireFragment mExpireFragment = new CouponExpireFragment();
        // Order here fixes tab order and must match the titles added below; index 0 is the unused
        // tab.
        mFragmentList.add(mNoUseFragment);
        mFragmentList.add(mHasUseFragment);
        mFragmentList.add(mExpireFragment);

        mFragmentTitleList.add(getString(R.string.pms_tab_no_use));
        mFragmentTitleList.add(getString(R.string.pms_tab_has_use));
        mFragmentTitleList.add(getString(R.string.pms_tab_expire));

        MallProductPagerAdapter mPagerAdapter = new MallProductPagerAdapter(getSupportFragmentManager(),
                mFragmentList, mFragmentTitleList);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mPagerAdapter);

        // The limit equals the page count (3), so every tab's fragment stays alive while swiping
        // and is not rebuilt.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        PagerSlidingTabStrip mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.viewpager_tab);
        // The tab strip is bound after the adapter is set, so it can read the page titles from it.
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CouponActivateActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // The null check covers a result arriving before initView has created the fragment.
            if (mNoUseFragment != null) {
                mNoUseFragment.refreshAll();
            }
        }
    }

    @Override
    protected void enterPage() {
        if (CpFrontBack.isAwake()) {
            CpPage pageMessage = new CpPage(Cp.page.COUPON_MANAGE_PAGE);
            CpPage.enter(pageMessage);
        }
    }

}
