package com.britenix.lafaso.common;

import com.synerel.sdk.base.utils.AndroidUtils;

/**
 * Advert zones: sizes of the advert places in px and the origin/module the statistics of a list
 * opened from an advert carry.
 */
public class AdZoneConfig {
	public static final String ZONE_WELCOME = "283";
	public static final String ZONE_USERCENTER = "284";
	public static final String ZONE_PAYSTATE = "285";
	public static final String ZONE_HOME_CAROUSEL = "286";
	public static final String ZONE_MALL_CAROUSEL = "287";
	public static final String ZONE_HAITAO_CAROUSEL = "288";

	public static final int USERCENTER_AD_WIDTH = 750;
	public static final int USERCENTER_AD_HEIGHT = 190;
	public static final int PAYSTATE_AD_WIDTH = 750;
	public static final int PAYSTATE_AD_HEIGHT = 190;
	/** Carousel height in px: 750x320 scaled to the screen width. */
	public static final int CAROUSEL_AD_HEIGHT = AndroidUtils.getDisplayWidth() * 320 / 750;

	/** Origin ids the list statistics use: 3 home, 4 mall, 5 cross-border, 6 user centre. */
	public static String getOriginIdFromZoneId(String zoneId) {
		if (ZONE_HOME_CAROUSEL.equals(zoneId)) {
			return "3";
		} else if (ZONE_MALL_CAROUSEL.equals(zoneId)) {
			return "4";
		} else if (ZONE_HAITAO_CAROUSEL.equals(zoneId)) {
			return "5";
		} else if (ZONE_USERCENTER.equals(zoneId) || ZONE_PAYSTATE.equals(zoneId)) {
			return "6";
		}
		return null;
	}

	/** The module is the zone within its origin: "origin_zone". */
	public static String getModuleId(String zoneId, String originId) {
		return originId + "_" + zoneId;
	}
}
