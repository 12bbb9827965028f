/*
 * Web view screen for the sisterhood page, with the bottom dock hidden unless the launching intent
 * asks for it. It reloads its page when it comes back after being stopped, logs a page BI event on
 * create and on restart, and opens pages linked from the title's right button in new instances of
 * itself.
 */
package com.pelneria.mobile.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.html5.BasicWebviewActivity;

public class SisterhoodActivity extends BasicWebviewActivity {

	public static final String KEY_ISSHOW_DOCK = "K_ISSHOW_DOCK";
	public static final int RESULT_CODE_LOGIN = 608;

	private boolean isShowDock = false;
	
	private boolean isInvisible = false;

	@Override
	public void handleCreate() {
		Bundle extras = getIntent().getExtras();
		
		// 没有指定时默认打开姐妹淘页面
		if (extras == null || !extras.containsKey(KEY_ISSHOW_DOCK)) {
			// The URL extra is set before super.handleCreate so the base class loads it; an intent
			// carrying KEY_ISSHOW_DOCK keeps its own URL, which is how onClickTitleRight's intents
			// avoid being sent to the default page.
			getIntent().putExtra(LOADURL_INTENT_KEY, LFProperty.SISTERHOOD_URL);
		}
		super.handleCreate();
		
		if (extras != null) {
			isShowDock = extras.getBoolean(KEY_ISSHOW_DOCK, false);
		}
		
		if (!isShowDock) {
			hideBottomMenu();
		}
		
		MALLBI.getInstance(this).page_jiemeitaoyemian();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MALLBI.getInstance(this).page_jiemeitaoyemian();
	}

	@Override
	protected void onStop() {
		// Marks the page as hidden; onResume then reloads the web view once and clears the flag,
		// so the first resume after create does not reload.
		isInvisible = true;
		super.onStop();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		
		if (isInvisible) {
			isInvisible = false;
			getWebView().reload();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onClickTitleRight(View v) {
		if (rightBtnUrl != null) {
			Intent intent = new Intent(this, SisterhoodActivity.class);
			intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY, rightBtnUrl);
			intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY, nextPageTitleContent);
			intent.putExtra(KEY_ISSHOW_DOCK, false);
			startActivity(intent);
		}
	}
}
