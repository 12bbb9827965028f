package com.galsavo.alipay.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts of an APK file on the device.
 */
public class InstallUtils {
	/** The package the APK at path holds, or null when it is no readable APK. */
	public static PackageInfo getApkInfo(Context context, String path) {
		return context.getPackageManager().getPackageArchiveInfo(path, 0);
	}
}
