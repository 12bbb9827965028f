/*
 * Keeps a static, replaceable fragment creator. The static block installs a SearchFragmentCreator
 * as both the default and the current creator. getFragment asks the current creator first and
 * falls back to the default when it returns null. Only SDK_SearchFragment is handled here, so any
 * other type gives null from this class.
 */
package com.britenix.lafaso.search.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.britenix.lafaso.search.ui.fragment.SearchFragment;

/*
* 需要在本模块重新实例化的Fragment在此创建
*
 */
public class SearchFragmentCreator implements ISDKFragmentCreator {

    private static ISDKFragmentCreator defaultFragmentCreator;

    static {
        defaultFragmentCreator = new SearchFragmentCreator();
        // This runs before the field declaration below, because static initializers run in textual
        // order.
        setFragmentCreator(defaultFragmentCreator);
    }

    /**
     * It has no initializer, so the value set in the static block stays. An initializer of "=
     * null" here would reset it after the block had run.
     */
    private static ISDKFragmentCreator iSDKFragmentCreator;
    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        Fragment fragment = null;
        // A null type throws a NullPointerException here, because Java enum switches do not accept
        // null.
        switch (type) {
            case SDK_SearchFragment:
                fragment = new SearchFragment();
                break;
        }
        return fragment;
    }

    public static Fragment getFragment(SDKFragmentType type) {
        Fragment fragment = null;
        // If setFragmentCreator(null) was called, the default is never consulted and this returns
        // null.
        if(iSDKFragmentCreator != null){
            fragment = iSDKFragmentCreator.creatorFragment(type);
            if (fragment == null) {
                fragment = defaultFragmentCreator.creatorFragment(type);
            }
        }
        return fragment;
    }

    public static void setFragmentCreator(ISDKFragmentCreator fragmentCreator) {
        iSDKFragmentCreator = fragmentCreator;
    }

}
