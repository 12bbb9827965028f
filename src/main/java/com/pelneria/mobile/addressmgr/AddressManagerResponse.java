/*
 * Reply carrying the province tree under the JSON key data, with the version and update markers
 * held as strings.
 */
package com.pelneria.mobile.addressmgr;

import com.google.gson.annotations.SerializedName;
import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class AddressManagerResponse extends BasicResponse {

	public int code;
	public String msg;
	public String updatetime;
	public String version;
	public String isupdate;
	@SerializedName("data")
	public ArrayList<Province> addressList;

}
