/*
 * Hosts the two favorites tabs, brands first and products second, in a ViewPager under a
 * PagerSlidingTabStrip. initView builds both fragments once and hands that same list to
 * MyPagerAdapter, and every page stays alive off screen. Each tab title is the fragment's title
 * plus its bracketed total. The fragments broadcast FAV_REFRESH_ACTION after they change their
 * total, and this activity redraws the strip when the broadcast arrives.
 */
package com.britenix.lafaso.favorite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.R;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

import java.util.ArrayList;

public class FavActivity extends BaseActivityWrapper {

    private
    PagerSlidingTabStrip mTabStrip;
    private
    ViewPager mViewPager;

    private
    MyPagerAdapter mPagerAdapter;
    private
    ArrayList<FavFramentBase> mFragmentList =
            new ArrayList<FavFramentBase>();
    /**
     * The local broadcast action the fragments send after they update mTotalCount; receiving it
     * makes the tab titles redraw.
     */
    public static final String FAV_REFRESH_ACTION = "action_fefresh_fav";
    public static
    void startMe(Context context) {
        Intent intent = new Intent(context, FavActivity.class);
        // 没有指定context为activity的问题，需要添加NEW_TASK的标记
        intent.addFlags(context instanceof Activity ? 0 :
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected
    int provideLayoutResId() {
        return R.layout.my_favorite_list_layout;
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected
    void onResume() {
        super.onResume();
    }

    @Override
    protected
    void initView(Bundle savedInstanceState) {
        // Insertion order is tab order: position 0 is brands and position 1 is products.
        mFragmentList.add(FavFramentBrand.newInstance());
        mFragmentList.add(FavFramentProduct.newInstance());

        mPagerAdapter = new MyPagerAdapter(
                getSupportFragmentManager(), this,
                mFragmentList);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the fragment count (2), so neither page is torn down off screen and
        // each keeps its list and total for the titles.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());

        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.viewpager_tab);
        mTabStrip.setViewPager(mViewPager);
        // Both totals are still 0 here, so each title has no count suffix until a
        // FAV_REFRESH_ACTION broadcast redraws the strip.
        mTabStrip.notifyDataSetChanged();
    }

    @Override
    protected
    void initListener() {

    }

    @Override
    protected
    void initData(Bundle savedInstanceState) {

    }

    @Override
    public
    boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    @Override
    public
    void onLeftClicked() {
        super.onLeftClicked();
        // After the base handling, the left title bar button closes this screen.
        finish();
    }

    /**
     * Pager adapter over the activity's own fragment list; it keeps the same ArrayList reference,
     * so getCount follows any change to that list.
     */
    public
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        Context mContext;
        ArrayList<FavFramentBase> mFragmentList;

        public
        MyPagerAdapter(FragmentManager fm, Context context,
                       ArrayList<FavFramentBase> fragmentList) {
            super(fm);
            mContext = context;
            mFragmentList = fragmentList;
        }

        @Override
        public
        CharSequence getPageTitle(int position) {
            // Example: a fragment with 3 favorites gives its title followed by "(3)", and a count
            // of 0 gives the bare title. Positions past the end of the list give an empty string.
            String ret = "";
            if (position < mFragmentList.size()) {
                FavFramentBase frament = mFragmentList.get(position);
                ret = frament.getTitle() + frament.getTotalCount();
            }
            return ret;
        }

        @Override
        public
        Fragment getItem(int position) {
            // Returns the prebuilt fragment instance; a position outside the list yields null.
            return position < mFragmentList.size() ? mFragmentList.get(position) : null;
        }

        @Override
        public
        int getCount() {
            return mFragmentList.size();
        }
    }

    @Override
    protected
    void onPause() {
        // 0,0 turns off the enter and exit animations of the transition that follows.
        overridePendingTransition(0,0);
        super.onPause();
    }

    @Override
    protected
    String[] provideBroadcastActions() {
        // Only this action is listed; onReceiveBroadcast below handles it.
        return new String[]{FAV_REFRESH_ACTION};
    }

    @Override
    protected
    void onReceiveBroadcast(String action, Intent data) {
        // mTabStrip is null until initView runs, so a broadcast before then is ignored.
        if(FAV_REFRESH_ACTION.equals(action)
                && mTabStrip != null){
            mTabStrip.notifyDataSetChanged();
        }
    }
}
