/*
 * Produces fragments for SDK fragment types. A replaceable static creator is consulted first, and
 * this class's own creator is used when that one returns null. Only SDK_SearchFragment is handled
 * here, and every other type yields null.
 */
package com.jalsalia.search.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.jalsalia.search.ui.fragment.SearchFragment;

/**
 * Fragment 生成类
 */
public class SearchFragmentCreator implements ISDKFragmentCreator {
    private static ISDKFragmentCreator defaultFragmentCreator = new SearchFragmentCreator();
    /**
     * Starts out pointing at the default creator. setFragmentCreator replaces it, and passing null
     * is accepted.
     */
    private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        Fragment fragment = null;
        switch (type) {
            case SDK_SearchFragment: {
                fragment = new SearchFragment();
                break;
            }
        }
        return fragment;
    }

    /**
     * Example: a custom creator that returns null for SDK_SearchFragment still yields a
     * SearchFragment through the fallback. If the creator was set to null, this returns null for
     * every type.
     */
    public static Fragment getFragment(SDKFragmentType type) {
        Fragment fragment = null;
        if (iSDKFragmentCreator != null) {
            fragment = iSDKFragmentCreator.creatorFragment(type);
            if (fragment == null) {
                fragment = defaultFragmentCreator.creatorFragment(type);
            }
        }
        return fragment;
    }

    public static void setFragmentCreator(ISDKFragmentCreator creator) {
        iSDKFragmentCreator = creator;
    }
}
