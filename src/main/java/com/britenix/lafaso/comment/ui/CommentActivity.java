/*
 * Shows a product's comments as swipeable tabs. initView reads the spuId from the serialized
 * "params" map in the launching intent. It hands that id to a pager adapter and binds the tab
 * strip to the pager. The title bar's left button leads to the normal back action.
 */
package com.britenix.lafaso.comment.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.velrara.sdk.uilib.widget.PagerSlidingTabStrip;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.adapter.CommentFragmentPagerAdapter;

import java.util.HashMap;

/**
 * 商品评价页面
 * 
 */
public class CommentActivity extends BaseActivity {

	private CommentFragmentPagerAdapter pagerAdapter;
	private String spuId;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_comment;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The launching intent must carry a "params" map holding a "spuId" key. Without the map,
		// the get on the next line throws a NullPointerException.
		HashMap<String, String> params = (HashMap<String, String>) getIntent()
				.getSerializableExtra("params");
		spuId = params.get("spuId");
		pagerAdapter = new CommentFragmentPagerAdapter(
				getSupportFragmentManager(), this, spuId);

		// The adapter is set on the pager before the tab strip is bound to that pager.
		ViewPager vp = (ViewPager) findViewById(R.id.comment_viewpager);
		vp.setAdapter(pagerAdapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.comment_pager_sliding_tab_strip);
		tabs.setViewPager(vp);
	}

	@Override
	protected void initListener() {
		// mSDKTitleBar is an inherited field. Registering this activity as its listener routes
		// left-button taps to onLeftClicked below.
		mSDKTitleBar = (SDKTitleBar) findViewById(R.id.comment_title_bar);
		mSDKTitleBar.setSDKTitlebarListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void enterPage() {
		if (CpFrontBack.isAwake()) {
		} else {
		}
	}

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		onBackPressed();
	}
}
