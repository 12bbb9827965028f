/*
 * A BroadcastReceiver whose onReceive does nothing with any intent it is given.
 */
package com.pelneria.mobile.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LFBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
