/*
 * Builds the share module's fragments. getFragment asks the creator held in the static field for
 * the fragment of a given type. When that returns null it asks the default creator instead, then
 * casts the result to whatever Fragment type the caller assigns it to.
 */
package com.jalsalia.purchase.shareagent.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.jalsalia.purchase.shareagent.ui.fragment.ShareAgentFragment;

public class ShareAgentFragmentCreator implements ISDKFragmentCreator {

    private static ISDKFragmentCreator iSDKFragmentCreator;
    /**
     * This must be declared above the static block. Static initialisers run in text order, so if
     * it were moved below, the block would copy null into iSDKFragmentCreator.
     */
    private static ISDKFragmentCreator defaultFragmentCreator = new ShareAgentFragmentCreator();
    static {
        iSDKFragmentCreator = defaultFragmentCreator;
    }

    /**
     * Only SDK_Share_Fragment yields a fragment, and a new one on each call. Any other type
     * returns null.
     */
    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        Fragment fragmentInstance = null;
        switch (type) {
            case SDK_Share_Fragment:
                fragmentInstance = new ShareAgentFragment();
                break;
            default:
                break;
        }
        return fragmentInstance;
    }

    /**
     * The cast is unchecked: assigning to a T that ShareAgentFragment is not fails with
     * ClassCastException at the call site. A null result passes through as null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T getFragment(SDKFragmentType type) {
        Fragment fragment = iSDKFragmentCreator.creatorFragment(type);
        if (fragment == null) {
            fragment = defaultFragmentCreator.creatorFragment(type);
        }
        return (T) fragment;
    }
}
