/*
 * Hosts one ActiveProductListFragment that shows a product list. startMe packs the launch
 * parameters into intent extras, and initView hands those extras to the fragment as its arguments.
 * A later intent for the same activity does not create a second fragment: onNewIntent forwards its
 * extras to the existing one.
 */
package com.britenix.lafaso.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.fragment.ActiveProductListFragment;

/**
 * 活动和专场,商品列表
 */
public class ActiveProductListActivity extends BaseActivity {

	public static final int PMSTYPE_PRODUCTDETAIL = 0;

	public static final int PMSTYPE_CART = 1;

	public static final int PMSTYPE_FREE = 2;

	ActiveProductListFragment mFragment;

	/**
	 * The extra keys written here are the ones the fragment receives, both as its arguments and
	 * through onNewIntent.
	 */
	public static void startMe(Context context, String activeId, int typeId,
			String brandIds, String supplierid, int pmstype) {
		Intent intent = new Intent(context, ActiveProductListActivity.class);
		intent.putExtra("active_id", activeId);
		intent.putExtra("type_id", typeId);
		intent.putExtra("brand_ids", brandIds);
		intent.putExtra("supplier_id", supplierid);
		intent.putExtra("pms_type", pmstype);
		context.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 将新的参数交给已有的fragment处理
		mFragment.onNewIntent(intent.getExtras());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_empty_content;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// A fragment already in the container, such as one restored with the activity, is reused
		// so it is not added twice.
		mFragment = (ActiveProductListFragment) this.getSupportFragmentManager()
				.findFragmentById(R.id.alllayout);
		if (mFragment != null) {
			return;
		}
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		mFragment = new ActiveProductListFragment();
		mFragment.setArguments(getIntent().getExtras());
		ft.add(R.id.alllayout, mFragment);
		// commitAllowingStateLoss lets the add go through even if the activity state was already
		// saved.
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	/**
	 * Returns null until the fragment exists, and otherwise delegates to it.
	 */
	public View getCartTimeView() {
		if (mFragment != null) {
			return mFragment.getCartTimeView();
		}
		return null;
	}

}
