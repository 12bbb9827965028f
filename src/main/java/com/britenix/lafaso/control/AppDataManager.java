package com.britenix.lafaso.control;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.patcher.PatcherHelper;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.custom.StartUpCreator;
import com.britenix.lafaso.model.entity.StartUpInfo;

/**
 * App-wide state kept while the app runs: whether the start is still going on, and the hot fix
 * that a push message asks for.
 */
public class AppDataManager {
	private static AppDataManager sInstance;
	private volatile boolean mIniting;

	public static synchronized AppDataManager getinstance() {
		if (sInstance == null) {
			sInstance = new AppDataManager();
		}
		return sInstance;
	}

	public void setIniting(boolean initing) {
		mIniting = initing;
	}

	/**
	 * Fetches the startup info again and applies the patches it carries.
	 */
	public void initHotFix() {
		StartUpCreator.getStartUpController().getStartUpInfo(new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if (data instanceof StartUpInfo) {
					StartUpInfo info = (StartUpInfo) data;
					if (info.getPatch() != null && !info.getPatch().isEmpty()) {
						PatcherHelper.startApplyPatchesV2(info.getPatch(), AppConfig.UMENG_CHANNEL);
					}
				}
			}
		});
	}

	/**
	 * The user id for GrowingIO; GrowingIO statistics are off in this app (GrowingIoUtils does
	 * nothing), so there is nothing to hand on.
	 */
	public static void setGrowingIoUserId() {
	}
}
