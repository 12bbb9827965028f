/*
 * Pull-to-refresh web page screen that calls MALLBI's page_tuijianzhuanquye once the base
 * handleCreate finishes and again each time the activity restarts.
 */
package com.pelneria.mobile.home.jump;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.html5.BasicPullToRefreshWebViewActivity;

/**
 * 推荐专区Activity 
 */
public class RecommActivity extends BasicPullToRefreshWebViewActivity{
	@Override
	public void handleCreate() {
		super.handleCreate();
		MALLBI.getInstance(this).page_tuijianzhuanquye();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_tuijianzhuanquye();
	}
}
