package com.britenix.lafaso.common;

import android.os.Environment;

public class Config {
	/** The service agreement page shown from registration. */
	public static final String SER_LINK = DomainConfig.ONLINE_SERVER_URL + "/agreement.html";
	/** Where VersionManager saves a downloaded update package. */
	public static final String downappPath = Environment.getExternalStorageDirectory().getPath() + "/lafaso/download/";
}
