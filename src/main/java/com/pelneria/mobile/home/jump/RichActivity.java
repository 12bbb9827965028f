/*
 * Pull-to-refresh web page screen that calls MALLBI's page_shepinguan after the base handleCreate
 * runs and again on every restart.
 */
package com.pelneria.mobile.home.jump;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.html5.BasicPullToRefreshWebViewActivity;

/**
 * 奢品馆界
 */
public class RichActivity extends BasicPullToRefreshWebViewActivity {	
	@Override
	public void handleCreate() {
		super.handleCreate();
		MALLBI.getInstance(this).page_shepinguan();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_shepinguan();
	}
}
