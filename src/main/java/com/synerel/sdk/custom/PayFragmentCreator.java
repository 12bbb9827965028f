/*
 * Same two-slot scheme as FragmentCreator, for the pay-type screens: the creator in use is asked
 * first, and the built-in one covers any type it returns null for.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;
import com.synerel.sdk.pay.ui.fragment.SelectPayTypeFragment;

/**
 * 支付页面的 Fragment 工厂，应用可用 setFragmentCreator 换掉
 */
public class PayFragmentCreator implements ISDKFragmentCreator {

    private static ISDKFragmentCreator defaultFragmentCreator = new PayFragmentCreator();
    private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        // Plain comparisons instead of a switch, so a null or unlisted type just gives null.
        if (type == SDKFragmentType.SDK_PayTypeSelectFragment) {
            return new PayTypeSelectFragment();
        }
        if (type == SDKFragmentType.SDK_SelectPayTypeFragment) {
            return new SelectPayTypeFragment();
        }
        return null;
    }

    public static void setFragmentCreator(ISDKFragmentCreator creator) {
        if (creator != null) {
            iSDKFragmentCreator = creator;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T getFragment(SDKFragmentType type) {
        // If the app creator declines, the built-in one is tried, unless it is the same object;
        // both may still return null.
        Fragment fragment = iSDKFragmentCreator.creatorFragment(type);
        if (fragment == null && iSDKFragmentCreator != defaultFragmentCreator) {
            fragment = defaultFragmentCreator.creatorFragment(type);
        }
        return (T) fragment;
    }
}
