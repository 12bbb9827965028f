package com.synerel.sdk.cordova.utils;

import com.synerel.sdk.base.BaseApplication;

import java.io.File;

/**
 * Where the downloaded H5 package lives: the zip is unpacked into the host folder, whose "www"
 * folder holds the pages.
 */
public class H5FileDirManager {

	/** The folder the H5 package is downloaded to and unpacked in. */
	public static String getHtmlSdCardHostPath() {
		File dir = new File(BaseApplication.getAppContext().getFilesDir(), "h5");
		dir.mkdirs();
		return dir.getPath();
	}

	/** The folder of the unpacked pages. */
	public static String getHtmlPath() {
		return getHtmlSdCardHostPath() + "/www";
	}
}
