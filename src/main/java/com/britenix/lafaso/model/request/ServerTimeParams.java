/*
 * Request parameters for the server time call, with t filled when the object is created.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.BaseParam;

public class ServerTimeParams extends BaseParam {
	public int t = (int) (System.currentTimeMillis());

}
