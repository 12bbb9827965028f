/*
 * Extends the name lookup with an idcard string, so a request carries both values.
 */
package com.britenix.lafaso.model.request;

public class IdCardCheckParam extends IdCardByNameParam {
	public String idcard;	
}
