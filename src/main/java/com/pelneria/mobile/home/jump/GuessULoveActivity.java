/*
 * Pull-to-refresh web page screen whose handleCreate adds nothing to the base setup, so it calls
 * MALLBI's page_cainixihuan only when the activity restarts.
 */
package com.pelneria.mobile.home.jump;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.html5.BasicPullToRefreshWebViewActivity;

/**
 * 猜你喜欢
 */
public class GuessULoveActivity extends BasicPullToRefreshWebViewActivity {
	@Override
	public void handleCreate() {
		super.handleCreate();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_cainixihuan();
	}
}
