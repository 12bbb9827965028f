/*
 * The same web page activity, with hasBottomMenu cleared before each resume.
 */
package com.pelneria.mobile.html5;

public class BasicWebviewNoBottomBarActivity extends BasicWebviewActivity {
	
	@Override
    protected void onResume() {
		hasBottomMenu = false;
    	super.onResume();
    }
}
