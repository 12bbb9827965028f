/*
 * Provides the warehouse value for the module registered by WareHouse.init, returning whatever
 * SDKSupport.getWarehouse reports.
 */
package com.synerel.sdk.warehouse;

import com.synerel.sdk.custom.SDKSupport;

/**
 * 
 * @ClassName: WareHouseImpl
 * @Description: 仓库信息
 */
public class WareHouseImpl implements WareHouseInterface {

	@Override
	public String getHouse() {
		return SDKSupport.getWarehouse();
	}

}
