/*
 * Address-save reply; code stays -1 unless the parsed body supplies one.
 */
package com.pelneria.mobile.addressmgr;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class AddressDetilResponse extends BasicResponse{
	public ArrayList<String> data;
	public int code=-1;
	public String msg;
}
