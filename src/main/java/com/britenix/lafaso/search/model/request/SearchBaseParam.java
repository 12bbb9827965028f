/*
 * Base request parameters that add a warehouse key and a userSecret field.
 */
package com.britenix.lafaso.search.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.makeup.api.impl.VipAPISecret;
import com.synerel.sdk.warehouse.WareHouseHelper;

public class SearchBaseParam extends BaseParam
{
	/**
	 * Read once from the application context when each instance is built; setWarehouse can
	 * override it afterwards.
	 */
	private String warehouse = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
	@VipAPISecret
	public String userSecret;

	
	public String getWarehouse()
	{
		return warehouse;
	}
	
	public void setWarehouse(String value)
	{
		warehouse = value;
	}
	
}
