// Stand-in for Baidu's location SDK (com.baidu.location, v3 API): one fix, as the device reported it.
package com.baidu.location;

public class BDLocation {
	/** A fix from the network (cell and Wi-Fi). */
	public static final int TypeNetWorkLocation = 161;
	/** No fix could be had. */
	public static final int TypeCriteriaException = 62;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String province;

	BDLocation(int locType, double latitude, double longitude, String province) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}
}
