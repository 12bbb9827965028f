/*
 * Holds a numeric result code and message, starting as zero and empty.
 */
package com.pelneria.mobile.commons.bi.net;

public class Response {
	
	public int code = 0;
	public String msg = "";
	
	public Response(){};
	
}
