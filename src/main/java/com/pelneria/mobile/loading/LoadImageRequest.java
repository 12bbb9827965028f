/*
 * Builds the launch-ad request sent to LFProperty.ADIMGURL. It sends the stored ad id as v, p as
 * 0, the screen size as r (for example "1080_1920"), and fixed platform and source strings.
 */
package com.pelneria.mobile.loading;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;

public class LoadImageRequest extends BasicRequest {

	public int v = 1;
	public String platform_n = "android";
	public int p;
	public String r;
	public String appSource;

	public LoadImageRequest() {
		super(LFProperty.ADIMGURL);
		v = PreferUtils.getAdImageID();
		p = 0;
		r = new StringBuilder(String.valueOf(DeviceUtils.getScreenWidth()))
				.append("_").append(DeviceUtils.getScreenHeight()).toString();
		appSource = "stroe";
	}

}
