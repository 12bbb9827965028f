/*
 * Request object for a POST that reports device details: phone number, client version, a platform
 * code, phone model and an empty mac field.
 */
package com.pelneria.mobile.guide;

import android.text.TextUtils;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.utils.AppUtils;
import com.pelneria.mobile.commons.utils.DeviceUtils;

public class UploadInfoUrlRequest extends BasicRequest {

	/**
	 * Field initializers run before the constructor body, so phoneNumber is already set when it is
	 * checked below.
	 */
	public String phoneNumber = DeviceUtils.getPhoneNumber();
	public String clientVersion;
	public int platform;
	public String phoneType;
	public String mac;

	public UploadInfoUrlRequest() {
		super(LFProperty.UPLOADINFOURL, "POST");
		if (!TextUtils.isEmpty(phoneNumber)) {
			// Removes every "+86", e.g. "+8613800000000" becomes "13800000000".
			phoneNumber = phoneNumber.replace("+86", "");
		}
		clientVersion = AppUtils.getVersionNameInManifest();
		platform = 1;
		phoneType = DeviceUtils.getPhoneModel();
		mac = "";
	}
}
