/*
 * Builds the customer-service fragments for the three SDK_ACS_* types. A static, replaceable
 * creator starts as a default instance of this class. getFragment asks it first and falls back to
 * the default when it returns null, so a custom creator may supply only some of the screens.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.acs.ui.fragment.AcsQuestionDetailFragment;
import com.synerel.sdk.acs.ui.fragment.AcsQuestionListFragment;
import com.synerel.sdk.acs.ui.fragment.AcsServiceMainFragment;
import com.synerel.sdk.customui.fragment.BaseFragment;

public class AcsServiceFragmentCreator implements ISDKFragmentCreator {

    private static ISDKFragmentCreator iSDKFragmentCreator;
    /**
     * Declared before the static block so it is already set when that block copies it, since
     * static initialisers run in source order.
     */
    private static ISDKFragmentCreator defaultFragmentCreator = new AcsServiceFragmentCreator();
    static {
        iSDKFragmentCreator = defaultFragmentCreator;
    }

    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        BaseFragment fragmentInstance = null;
        switch (type) {
            case SDK_ACS_MAIN:
                fragmentInstance = new AcsServiceMainFragment();
                break;
            case SDK_ACS_QUESTION_LIST:
                fragmentInstance = new AcsQuestionListFragment();
                break;
            case SDK_ACS_QUESTION_DETAIL:
                fragmentInstance = new AcsQuestionDetailFragment();
                break;
            // Any other type returns null.
            default:
                break;
        }
        return fragmentInstance;
    }

    /**
     * @return the iSDKFragmentCreator
     */
    public final static ISDKFragmentCreator getFragmentCreator() {
        return iSDKFragmentCreator;
    }

    /**
     * Null is ignored, so the current creator is never null once the class is initialised.
     */
    public static void setFragmentCreator(ISDKFragmentCreator iSDKFragmentCreator) {
        if (iSDKFragmentCreator != null) {
            AcsServiceFragmentCreator.iSDKFragmentCreator = iSDKFragmentCreator;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T getFragment(SDKFragmentType type) {
        Fragment fragment = null;
        if (iSDKFragmentCreator != null) {
            fragment = AcsServiceFragmentCreator.iSDKFragmentCreator.creatorFragment(type);
            if (fragment == null) {
                fragment = defaultFragmentCreator.creatorFragment(type);
            }
        }
        // Unchecked cast: a T that does not match the built fragment fails at the caller.
        return (T) fragment;
    }

}
