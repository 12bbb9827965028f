/*
 * Backs a ViewPager whose pages are the given order-list fragments, and gives a
 * PagerSlidingTabStrip a custom OrderAllTabView for each tab. The same list index picks both a
 * page and its tab. Each new tab is registered on its fragment.
 */
package com.britenix.lafaso.order.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderBaseFragment;
import com.britenix.lafaso.order.ui.view.OrderAllTabView;

import java.util.ArrayList;

/**
 * 我的订单的页签：每页一个订单列表，页签显示标题和该页订单数
 */
public class OrderMyAllFragmentPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

    private final Context mContext;
    /**
     * Kept by reference, not copied, so pages and tabs follow this list's order and size.
     */
    private final ArrayList<PelneRiaOrderBaseFragment> mFragmentList;

    public OrderMyAllFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<PelneRiaOrderBaseFragment> fragmentList) {
        super(fm);
        mContext = context;
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentList.get(position).getTitle();
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        OrderAllTabView tab = new OrderAllTabView(mContext);
        tab.setTabTitle(mFragmentList.get(position).getTitle());
        // A new tab shows 0 until its fragment reports a count through the listener set below.
        tab.setTabNumber(0);
        // the list tells its tab how many orders it holds
        mFragmentList.get(position).setOrderTabListener(tab);
        return tab;
    }

    @Override
    public void tabSelected(View tab) {
        // Selection only flips the view's selected state; tabUnselected clears it again.
        tab.setSelected(true);
    }

    @Override
    public void tabUnselected(View tab) {
        tab.setSelected(false);
    }
}
