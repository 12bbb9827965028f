/*
 * Hosts a single TestRecyclerViewFrament in the alllayout container. It adds the fragment only
 * when the container is still empty.
 */
package com.britenix.lafaso.testfunction;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;

public class TestRecyclerViewActivity extends BaseActivity{
	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_recycler_demo;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		FragmentManager fm = getSupportFragmentManager();
		// If the fragment manager already holds a fragment in the container, for example one
		// restored after recreation, adding another would stack a duplicate, so setup stops here.
		if (fm.findFragmentById(R.id.alllayout) != null) return;
		FragmentTransaction ft = fm.beginTransaction();
		TestRecyclerViewFrament fragment=new TestRecyclerViewFrament();
		ft.add(R.id.alllayout, fragment);
		ft.commit();
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

}
