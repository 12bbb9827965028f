package com.pelneria.mobile.html5;

/**
 * An HTML5 page opened inside the app from another page or a search link ("nei lian"); the extra
 * show_nav says whether the bottom bar stays.
 */
public class H5NeiLianActivity extends BasicWebviewActivity {

	@Override
	public void handleCreate() {
		super.handleCreate();
		if (!getIntent().getBooleanExtra("show_nav", true)) {
			hideBottomMenu();
		}
	}
}
