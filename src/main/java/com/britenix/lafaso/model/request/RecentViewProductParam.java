/*
 * Recent-view product request carrying a gids string and a warehouse.
 */
package com.britenix.lafaso.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class RecentViewProductParam extends VipBaseSecretParam{
	public String gids;
	public String warehouse;
	
}
