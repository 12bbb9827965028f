/*
 * Returns the external storage root as the platform's Environment reports it.
 */
package com.pelneria.mobile.commons.utils;

import android.os.Environment;

import java.io.File;

public class PhoneFs {
	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}
}
