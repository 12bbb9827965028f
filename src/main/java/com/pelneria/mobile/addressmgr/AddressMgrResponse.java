/*
 * Address-list reply; AddressMgrActivity reads only data, treating null as failure.
 */
package com.pelneria.mobile.addressmgr;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.ArrayList;

public class AddressMgrResponse extends BasicResponse{
	public ArrayList<AddressBean> data;
	public int issuccessful;
	public String reason;
}
