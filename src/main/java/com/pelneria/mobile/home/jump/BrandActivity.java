/*
 * Pull-to-refresh web page screen that calls MALLBI's page_pinpaijieye after the base setup in
 * handleCreate and again on every restart.
 */
package com.pelneria.mobile.home.jump;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.html5.BasicPullToRefreshWebViewActivity;

/**
 * 品牌界页 
 */
public class BrandActivity extends BasicPullToRefreshWebViewActivity{
	
	@Override
	public void handleCreate() {
		super.handleCreate();
		MALLBI.getInstance(this).page_pinpaijieye();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_pinpaijieye();
	}
}
