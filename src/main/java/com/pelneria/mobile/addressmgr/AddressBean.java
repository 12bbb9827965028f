/*
 * Serializable record of one delivery address, passed between screens as an Intent extra and
 * matched against the selected address by id.
 */
package com.pelneria.mobile.addressmgr;

import java.io.Serializable;

public class AddressBean implements Serializable{

	private static final long serialVersionUID = 1073307316027896414L;
	public long id;
	public String receiver;
	public String phone;
	public String mobile;
	public String email;
	public String province;
	public String city;
	public String area;
	public String address;
	public String zipcode;
	public String idCard;
	
	
}
