/*
 * Factory for the cart, order, address and checkout screens, with two static slots: the built-in
 * creator and the one in use, which the app may replace. getFragment asks the creator in use and,
 * if it returns null, falls back to the built-in one. An app creator therefore needs to handle
 * only the screens it changes.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveDetailFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;

/**
 * 购物车、订单、地址等页面的 Fragment 工厂。应用用 setFragmentCreator 注册自己的子类（覆盖
 * creatorFragment），没有覆盖的类型用 SDK 自己的 Fragment。
 */
public class FragmentCreator implements ISDKFragmentCreator {

    /**
     * Must stay declared before the next field: static fields initialise in order, and swapping
     * them would leave the current creator null.
     */
    private static ISDKFragmentCreator defaultFragmentCreator = new FragmentCreator();
    private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        // A null type throws NullPointerException here, because switching on an enum reads its
        // ordinal; types not listed give null.
        switch (type) {
            case SDK_OrderUnPaidFragment:
                return new OrderUnPaidFragment();
            case SDK_OrderUnReceiveFragment:
                return new OrderUnReceiveFragment();
            case SDK_OrderUnPaidDetailFragment:
                return new OrderUnPaidDetailFragment();
            case SDK_OrderUnReceiveDetailFragment:
                return new OrderUnReceiveDetailFragment();
            case SDK_CartFragment:
                return new CartFragment();
            case SDK_NewCheckoutMainFragment:
                return new NewCheckoutMainFragment();
            case SDK_AddAddressFragment:
                return new AddAddressFragment();
            case SDK_UpdateAddressFragment:
                return new UpdateAddressFragment();
            default:
                return null;
        }
    }

    public static ISDKFragmentCreator getFragmentCreator() {
        return iSDKFragmentCreator;
    }

    public static void setFragmentCreator(ISDKFragmentCreator creator) {
        // Null is ignored, so the built-in creator can be shadowed but not cleared.
        if (creator != null) {
            iSDKFragmentCreator = creator;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T getFragment(SDKFragmentType type) {
        Fragment fragment = iSDKFragmentCreator.creatorFragment(type);
        // The reference check skips asking the built-in creator twice when it is the one in use.
        // For example, an app creator that only returns a cart fragment gives null for
        // SDK_AddAddressFragment, and the fallback supplies an AddAddressFragment.
        if (fragment == null && iSDKFragmentCreator != defaultFragmentCreator) {
            fragment = defaultFragmentCreator.creatorFragment(type);
        }
        // Unchecked cast: a caller expecting the wrong Fragment subclass gets a ClassCastException
        // where it assigns the result.
        return (T) fragment;
    }
}
