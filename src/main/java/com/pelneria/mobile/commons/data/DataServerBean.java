package com.pelneria.mobile.commons.data;

/**
 * The raw outcome of one request: the body, where it came from and the error code DataServer set.
 */
public class DataServerBean {
	public int errcode = DataServer.GET_DATA_CODE_SUC;
	public String errmsg;
	public String data;
	public boolean fromNet;

	@Override
	public String toString() {
		return "errcode=" + errcode + ", errmsg=" + errmsg + ", fromNet=" + fromNet + ", data=" + data;
	}
}
