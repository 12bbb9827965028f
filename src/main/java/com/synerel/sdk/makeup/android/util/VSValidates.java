/*
 * Static range helpers that delegate to NumberUtils.validVal, plus fixed ranges for alpha and
 * colour channels.
 */
package com.synerel.sdk.makeup.android.util;

import com.synerel.sdk.makeup.base.utils.NumberUtils;

public class VSValidates {

	/**
	 * Private constructor keeps this a static-only holder.
	 */
	private VSValidates (){}

	public static float validVal(float value, float min, float max){
		return NumberUtils.validVal(value, min, max);
	}

	public static float validAlphaFloat(float value){
		// Alpha range is 0 to 1.0f.
		return validVal(value, 0, 1.0f);
	}

	public static int validVal(int value, int min, int max) {
		return NumberUtils.validVal(value, min, max);
	}

	/**
	 * A colour channel range is 0 to 255.
	 */
	public static int validColorChannel(int value){
		return validVal(value, 0, 255);
	}
}
