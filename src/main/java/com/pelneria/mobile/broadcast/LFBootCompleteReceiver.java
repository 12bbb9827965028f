/*
 * On any broadcast it receives, logs a line and starts LFPublicMessageService unless the stored
 * slipbutton_status preference is false. A missing preference counts as true. The intent's action
 * is not checked.
 */
package com.pelneria.mobile.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.message.LFPublicMessageService;

public class LFBootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LFLog.log("boot complete,start push message service");
		if (PreferUtils.getBoolean("slipbutton_status", true)) {
			Intent startmsgservice = new Intent(context, LFPublicMessageService.class);
			context.startService(startmsgservice);
		}
	}

}
