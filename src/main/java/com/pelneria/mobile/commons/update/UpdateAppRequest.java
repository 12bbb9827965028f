/*
 * Describes the GET update-check request, sending the platform name and the installed version name
 * as fields.
 */
package com.pelneria.mobile.commons.update;

import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.utils.Tools;

public class UpdateAppRequest extends BasicRequest {

	public UpdateAppRequest() {
		super(UpdateAppConstant.CHECKUPDATE_URL, "GET");
	}
	
	public String platform_n = "android";
	
	
	public String version = Tools.getVersionName();
	
}
