package com.britenix.lafaso.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.MainActivityConfig;
import com.britenix.lafaso.custom.FlashSaleCreator;
import com.britenix.lafaso.custom.MallCreator;
import com.britenix.lafaso.main.fragment.HomeFlashSaleFragmentNew;
import com.britenix.lafaso.main.fragment.HomeMallFragment;
import com.britenix.lafaso.main.fragment.HomeSortFragment;
import com.britenix.lafaso.ui.fragment.MyHiveFragment;

/**
 * The main screen's frame: the bottom bar with the five tabs of MainActivityConfig (home, sort,
 * mall, cart, me) and the fragment each shows. A tab's fragment is made the first time the tab is
 * chosen and kept (hidden) when another tab is shown.
 */
public abstract class MainActivityBat extends BaseActivity implements View.OnClickListener {
	private static final int[] TAB_IDS = { R.id.main_tab_home, R.id.main_tab_sort, R.id.main_tab_mall,
			R.id.main_tab_cart, R.id.main_tab_center };

	protected Fragment[] mAllFragment = new Fragment[TAB_IDS.length];
	protected Fragment currentFragment;
	protected int mCurrentIndex = -1;
	private View[] mTabViews = new View[TAB_IDS.length];
	private TextView mCartNum;

	/** The number of goods in the cart, shown on the cart tab. */
	public abstract int cartNum();

	@Override
	protected void initView(Bundle savedInstanceState) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			mTabViews[i] = findViewById(TAB_IDS[i]);
		}
		mCartNum = (TextView) findViewById(R.id.main_tab_cart_num);
		// Fragments the system restored with the activity are taken up again, not made twice.
		for (int i = 0; i < TAB_IDS.length; i++) {
			mAllFragment[i] = getSupportFragmentManager().findFragmentByTag(tag(i));
		}
	}

	@Override
	protected void initListener() {
		for (View tab : mTabViews) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		FlashSaleCreator.getFlashSaleFlow().setMainActivity((MainActivity) this);
		MallCreator.getMallFlow().setMainActivity((MainActivity) this);
		if (currentFragment == null) {
			int index = MainActivityConfig.BAR_HOME;
			for (int i = 0; i < mAllFragment.length; i++) {
				if (mAllFragment[i] != null && !mAllFragment[i].isHidden()) {
					index = i;
				}
			}
			selectFragment(index);
		}
		updateCartBtnState();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectFragment(i);
				return;
			}
		}
	}

	/** Shows tab index (0..4); its fragment is made on first use. */
	public void selectFragment(int index) {
		if (index < 0 || index >= TAB_IDS.length || isFinishing()) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null && currentFragment != mAllFragment[index]) {
			ft.hide(currentFragment);
		}
		if (mAllFragment[index] == null) {
			mAllFragment[index] = createFragment(index);
			ft.add(R.id.main_content, mAllFragment[index], tag(index));
		} else {
			ft.show(mAllFragment[index]);
		}
		ft.commitAllowingStateLoss();
		currentFragment = mAllFragment[index];
		mCurrentIndex = index;
		for (int i = 0; i < mTabViews.length; i++) {
			mTabViews[i].setSelected(i == index);
		}
	}

	/** Switches to the tab, after the pending fragment work is done. */
	public void goToSelectFragment(int index) {
		getSupportFragmentManager().executePendingTransactions();
		selectFragment(index);
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	/** The sort tab on its brand page. */
	public void gotoSortBrand() {
		gotoSort(1);
	}

	/** The sort tab on its category page. */
	public void gotoSortClass() {
		gotoSort(0);
	}

	private void gotoSort(int page) {
		selectFragment(MainActivityConfig.BAR_SORT);
		if (mAllFragment[MainActivityConfig.BAR_SORT] instanceof HomeSortFragment) {
			((HomeSortFragment) mAllFragment[MainActivityConfig.BAR_SORT]).changeTab(page);
		}
	}

	/** The cart tab: where an added product flies to. */
	public View getBottomBarCart() {
		return mTabViews[MainActivityConfig.BAR_CART];
	}

	/** Shows the cart count on the cart tab (hidden when the cart is empty). */
	public void updateCartBtnState() {
		if (mCartNum == null) {
			return;
		}
		int num = cartNum();
		if (num > 0) {
			mCartNum.setText(num > 99 ? "99+" : String.valueOf(num));
			mCartNum.setVisibility(View.VISIBLE);
		} else {
			mCartNum.setVisibility(View.GONE);
		}
	}

	protected Fragment createFragment(int index) {
		switch (index) {
		case MainActivityConfig.BAR_HOME:
			return new HomeFlashSaleFragmentNew();
		case MainActivityConfig.BAR_SORT:
			return HomeSortFragment.newInstance();
		case MainActivityConfig.BAR_MALL:
			return new HomeMallFragment();
		case MainActivityConfig.BAR_CART:
			return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
		default:
			return new MyHiveFragment();
		}
	}

	private static String tag(int index) {
		return "main_tab_" + index;
	}
}
