/*
 * Request for the full place tree, sent to the address-manager-all endpoint with a version field.
 */
package com.pelneria.mobile.addressmgr;

import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.commons.data.BasicRequest;

public class AddressManagerRequest extends BasicRequest{
	public int version;

	public AddressManagerRequest() {
		super(LFProperty.PELNERIA_ADDRESSMANAGER_ALL);
	}
	

}
