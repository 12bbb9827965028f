package com.synerel.sdk.warehouse.util;

import com.synerel.sdk.warehouse.modle.HouseResult;

import java.util.List;

public class WareUtil {

	/**
	 * The row of the province a location names: "广东省" matches the row "广东" and the other
	 * way round; null when none does.
	 */
	public static HouseResult getWareHouse(List<HouseResult> houses, String province) {
		if (houses == null || StringHelper.isBlank(province)) {
			return null;
		}
		for (HouseResult house : houses) {
			String name = house.getProvince_name();
			String shortName = house.getShort_name();
			if ((!StringHelper.isBlank(name) && (province.contains(name) || name.contains(province)))
					|| (!StringHelper.isBlank(shortName) && province.contains(shortName))) {
				return house;
			}
		}
		return null;
	}
}
