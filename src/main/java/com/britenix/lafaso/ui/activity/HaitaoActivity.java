package com.britenix.lafaso.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.britenix.lafaso.R;
import com.britenix.lafaso.main.fragment.HomeHaitaoFragment;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

public class HaitaoActivity extends BaseActivityWrapper {

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_haitao;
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
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The fragment is added with no arguments. commitAllowingStateLoss lets the add run even
		// after state is saved. A fragment restored with the activity is kept, not added twice.
		if (savedInstanceState != null) return;
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		HomeHaitaoFragment fragment = new HomeHaitaoFragment();
		ft.add(R.id.alllayout, fragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finish();
	}

	/**
	 * Leaves the SDK title bar under this activity's control, so onLeftClicked here handles back.
	 */
	@Override
	public boolean canFragmentControlSDKTitleBar() {
		return false;
	}
}
