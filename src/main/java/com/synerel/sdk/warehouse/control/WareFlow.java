package com.synerel.sdk.warehouse.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Screen changes of the warehouse module.
 */
public class WareFlow {

	/** Opens the app's main screen (the class registered with WareHouseHelper.setMainActivity). */
	public void enterMainActivity(Context context, Class mainActivity) {
		Intent intent = new Intent(context, mainActivity);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
