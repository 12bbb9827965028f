/*
 * Tabbed "my orders" screen with five order fragments in a ViewPager under a sliding tab strip.
 * The position of each fragment matches the ORDER_TYPE_* constants. The first tab comes from the
 * intent extra, and a later intent can switch it. Closing the screen clears the SDK's current
 * pay-order list.
 */
package com.britenix.lafaso.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.OrderCreator;
import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.R;
import com.britenix.lafaso.order.adapter.OrderMyAllFragmentPagerAdapter;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderAllFragment;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderBaseFragment;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderReturnedFragment;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderUnCommentFragment;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderUnPaidFragment;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderUnReceiveFragment;

import java.util.ArrayList;

/**
 * 我的订单管理界面
 */
public class PelneRiaMyOrderActivity extends BaseActivity {

	/**
	 * 订单类型，全部
	 */
	public static final int ORDER_TYPE_ALL = 0;

	/**
	 * 订单类型，待付款
	 */
	public static final int ORDER_TYPE_UNPAID = 1;

	/**
	 * 订单类型，待收货
	 */
	public static final int ORDER_TYPE_UNRECEIVE = 2;

	/**
	 * 订单类型，待评论
	 */
	public static final int ORDER_TYPE_UNCOMMENT = 3;

	/**
	 * 订单类型，退款
	 */
	public static final int ORDER_TYPE_CANBACK = 4;

	/**
	 * Intent extra key whose int value is one of the ORDER_TYPE_* constants.
	 */
	public static final String EXTRA_TYPE = "order_type";

	private ViewPager mViewPager;
	private PagerSlidingTabStrip mTabStrip;
	/**
	 * The list order defines tab order and must stay aligned with the ORDER_TYPE_* indices, for
	 * example ORDER_TYPE_UNRECEIVE = 2 is the third entry.
	 */
	private ArrayList<PelneRiaOrderBaseFragment> mFragmentList = new ArrayList<PelneRiaOrderBaseFragment>();
	private OrderMyAllFragmentPagerAdapter mPagerAdapter;
	private int mExtraType;

	@Override
	protected int provideLayoutResId() {
		return R.layout.order_my_all_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Casts the SDK-created fragments to the local subclasses; if FragmentCreator returns
		// another type, a ClassCastException is thrown.
		mFragmentList.add((PelneRiaOrderAllFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment));
		mFragmentList.add((PelneRiaOrderUnPaidFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidFragment));
		mFragmentList.add((PelneRiaOrderUnReceiveFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveFragment));
		// These two tabs are built directly rather than through FragmentCreator.
		mFragmentList.add(new PelneRiaOrderUnCommentFragment());
		mFragmentList.add(new PelneRiaOrderReturnedFragment());

		mPagerAdapter = new OrderMyAllFragmentPagerAdapter(getSupportFragmentManager(), this, mFragmentList);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mPagerAdapter);
		// A limit equal to the page count, here 5, keeps every tab alive when switching.
		mViewPager.setOffscreenPageLimit(mFragmentList.size());
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.viewpager_tab);
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.notifyDataSetChanged();
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// With no extra, the screen opens on ORDER_TYPE_ALL (0).
		mExtraType = getIntent().getIntExtra(EXTRA_TYPE, ORDER_TYPE_ALL);
		setCurrentPage(mExtraType);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// With no extra, -1 comes back. Only values above 0 that differ from the current type
			// switch the tab, so a request for ORDER_TYPE_ALL (0) is ignored here.
			int newType = intent.getIntExtra(EXTRA_TYPE, -1);
			if (newType > 0 && newType != mExtraType) {
				mExtraType = newType;
				setCurrentPage(mExtraType);
			}
		}
	}

	@Override
	public void finish() {
		// Runs on every close, including through onLeftClicked, so the SDK controller's current
		// pay-order list is emptied whenever this screen ends.
		if (OrderCreator.getOrderController().getCurrentPayOrders() != null) {
			OrderCreator.getOrderController().getCurrentPayOrders().clear();
		}
		super.finish();
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	public boolean canFragmentControlSDKTitleBar() {
		return false;
	}

	public void setCurrentPage(int pageIndex) {
		// Guards against calls made before the pager is bound. ViewPager clamps out-of-range
		// indices to the first or last page.
		if (mViewPager != null) {
			mViewPager.setCurrentItem(pageIndex);
		}
	}
}
