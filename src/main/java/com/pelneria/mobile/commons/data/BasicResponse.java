package com.pelneria.mobile.commons.data;

import com.google.gson.Gson;

/**
 * An answer of the old generation's server. fromjson reads the body into a new object of the
 * subclass by its field names; DataServer then sets where it came from and its error code.
 */
public class BasicResponse {
	private transient int errCode = DataServer.GET_DATA_CODE_SUC;
	private transient String errMsg;
	private transient boolean fromNet;

	/**
	 * Null for an empty body; a body that isn't JSON of this shape throws.
	 */
	public BasicResponse fromjson(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		return new Gson().fromJson(json, getClass());
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public boolean getFromNet() {
		return fromNet;
	}

	public void setFromNet(boolean fromNet) {
		this.fromNet = fromNet;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " errCode=" + errCode + ", errMsg=" + errMsg + ", fromNet=" + fromNet;
	}
}
