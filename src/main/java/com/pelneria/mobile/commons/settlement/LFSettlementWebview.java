/*
 * Activity whose onCreate only calls the superclass and sets no content.
 */
package com.pelneria.mobile.commons.settlement;

import android.app.Activity;
import android.os.Bundle;

public class LFSettlementWebview extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
