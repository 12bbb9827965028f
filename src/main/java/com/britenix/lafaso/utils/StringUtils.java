package com.britenix.lafaso.utils;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.britenix.lafaso.utils.imageurl.ImageUrlUtil;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Null, empty or only whitespace. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * A price without needless decimals: "59.00" gives "59", "59.50" gives "59.5"; text that is no
	 * number comes back as it is (null as "").
	 */
	public static String formatDelPoint(String price) {
		if (isBlank(price)) {
			return price == null ? "" : price;
		}
		String s = price.trim();
		try {
			new java.math.BigDecimal(s);
		} catch (NumberFormatException e) {
			return price;
		}
		if (s.indexOf('.') >= 0) {
			while (s.endsWith("0")) {
				s = s.substring(0, s.length() - 1);
			}
			if (s.endsWith(".")) {
				s = s.substring(0, s.length() - 1);
			}
		}
		return s;
	}

	/**
	 * The list-size variant of a product image, as the search list asks for it: "_{w}x{h}_100"
	 * before the extension, the 330x191 design size (720x1080 screen) scaled to this screen.
	 */
	public static String getListImageUrl(String url) {
		if (isBlank(url) || url.lastIndexOf('.') < 0) {
			return url;
		}
		int dotIndex = url.lastIndexOf('.');
		int widthPx = AndroidUtils.getDisplayWidth() * 330 / 720;
		int heightPx = AndroidUtils.getDisplayHeight() * 191 / 1080;
		return url.substring(0, dotIndex) + "_" + widthPx + "x" + heightPx + "_100" + url.substring(dotIndex);
	}

	/** An advert image in the size of its place (width x height px). */
	public static String getAdvertiseUrl(String url, int width, int height) {
		return ImageUrlUtil.getImageUrl(url, width, height);
	}
}
