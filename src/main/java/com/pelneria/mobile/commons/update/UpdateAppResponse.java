/*
 * Holds the update-check reply; the check thread reads only the first item of data.
 */
package com.pelneria.mobile.commons.update;

import com.pelneria.mobile.commons.data.BasicResponse;

import java.util.List;

public class UpdateAppResponse extends BasicResponse {
	
	public int code;
	
	public String msg;
	
	public List<UpdateAppItem> data;
	 
	
}
