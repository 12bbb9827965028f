/*
 * Hosts one ProductListActivityFragment in R.id.alllayout and passes it the intent extras, first
 * as its arguments and later through its onNewIntent. initView reuses a fragment the
 * FragmentManager already holds, for example after the activity is recreated, so the content is
 * not added twice.
 */
package com.britenix.lafaso.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.fragment.ProductListActivityFragment;

/**
 * 品牌或分类的商品列表: ProductListActivityFragment is its content and reads the intent's extras
 * (brand_id, brand_name, is_by_sort, ...).
 */
public class ProductListActivity extends BaseActivity {

	ProductListActivityFragment mFragment;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return the newest extras instead of the ones the
		// activity was started with.
		setIntent(intent);
		// 新的品牌或分类交给已有的fragment
		mFragment.onNewIntent(intent.getExtras());
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_empty_content;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mFragment = (ProductListActivityFragment) getSupportFragmentManager().findFragmentById(R.id.alllayout);
		if (mFragment == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			mFragment = new ProductListActivityFragment();
			mFragment.setArguments(getIntent().getExtras());
			ft.add(R.id.alllayout, mFragment);
			// commitAllowingStateLoss lets the add go ahead even after state has been saved; the
			// add may then be missing from that saved state.
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	/** The float cart's cart view, where the fly-to-cart animation ends; null before initView. */
	public View getCartTimeView() {
		if (mFragment != null) {
			return mFragment.getCartTimeView();
		}
		return null;
	}

	public View getFloatCart() {
		return getCartTimeView();
	}
}
