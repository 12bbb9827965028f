package com.pelneria.mobile;

import com.pelneria.mobile.commons.bi.PelneRiaBI;
import com.pelneria.mobile.commons.bi.thread.BIThreadManager;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.utils.DisplayImageOptionsUtils;
import com.synerel.sdk.base.BaseApplication;

/**
 * The old generation's application: it hands itself to DataServer, which every part of the old
 * code reaches the application through, sets up the image loader and starts its BI.
 */
public class LFApplication extends BaseApplication {
	/** Set when the app went to the background, with the time it did. */
	public static boolean isLeave = false;
	public static long lastCurrentTimeMillis = 0;
	/** Started from a push message rather than the launcher. */
	public static boolean startByPush = false;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			new DataServer(this);
		} catch (IllegalStateException e) {
			// DataServer keeps the first application of this process
			LFLog.error("LFApplication", e);
		}
		DisplayImageOptionsUtils.initImageLoader(this);
		PelneRiaBI.init(this);
	}

	public BIThreadManager getBiThreadManager() {
		return BIThreadManager.getInstance();
	}
}
