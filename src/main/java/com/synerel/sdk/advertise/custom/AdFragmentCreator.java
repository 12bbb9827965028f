/*
 * Turns a fragment type into a fragment through one static creator. getFragment casts the result
 * to whatever type the caller asks for, so a mismatch only shows up as a ClassCastException where
 * the result is used.
 */
package com.synerel.sdk.advertise.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.advertise.ui.AdFragment;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * The advertise module's fragments; an app may put its own creator in place.
 */
public class AdFragmentCreator implements ISDKFragmentCreator {

	private static ISDKFragmentCreator sCreator = new AdFragmentCreator();

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T getFragment(SDKFragmentType type) {
		return (T) sCreator.creatorFragment(type);
	}

	@Override
	public Fragment creatorFragment(SDKFragmentType type) {
		if (type == SDKFragmentType.SDK_AD_AdFragment) {
			return new AdFragment();
		}
		// Any type other than the advert fragment gets null, which getFragment passes straight on.
		return null;
	}
}
