/*
 * Chooses which fragment class the SDK shows for each screen type. The SDK asks its fragment
 * creator with an ISDKFragmentCreator.SDKFragmentType, and this subclass answers with app-specific
 * fragments for sixteen types covering addresses, the cart, checkout, orders, returns, coupons and
 * gift cards. Every other type goes to the inherited FragmentCreator, so the SDK keeps its own
 * screens for those types. Each call builds a new instance, and nothing is cached or shared
 * between calls.
 */
package com.britenix.lafaso.cart.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.britenix.lafaso.address.ui.PelneRiaAddAddressFragment;
import com.britenix.lafaso.address.ui.PelneRiaAddressAdminFragment;
import com.britenix.lafaso.address.ui.PelneRiaUpdateAddressFragment;
import com.britenix.lafaso.cart.ui.fragment.CartFragmentCustom;
import com.britenix.lafaso.chectout.ui.NewCheckoutMainFragmentCustom;
import com.britenix.lafaso.order.ui.PelneRiaOrderDetailFragment;
import com.britenix.lafaso.order.ui.PelneRiaOrderUnPaidDetailFragment;
import com.britenix.lafaso.order.ui.PelneRiaOrderUnReceiveDetailFragment;
import com.britenix.lafaso.order.ui.PelneRiaReturnGoodsListFragment;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderAllFragment;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderUnPaidFragment;
import com.britenix.lafaso.order.ui.fragment.PelneRiaOrderUnReceiveFragment;
import com.britenix.lafaso.vippms.fragment.PelneRiaCouponFragment;
import com.britenix.lafaso.vippms.fragment.PelneRiaGiftCardFragment;
import com.britenix.lafaso.vippms.fragment.PelneRiaUsableCouponFragment;
import com.britenix.lafaso.vippms.fragment.PelneRiaUsableGiftCardFragment;

public class FragmentCreatorCustom extends FragmentCreator {

	@Override
	public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
		Fragment fragment;
		switch (type) {
		case SDK_AddressAdminFragment:
			fragment = new PelneRiaAddressAdminFragment();
			break;
		case SDK_AddAddressFragment:
			fragment = new PelneRiaAddAddressFragment();
			break;
		case SDK_UpdateAddressFragment:
			fragment = new PelneRiaUpdateAddressFragment();
			break;
		case SDK_CartFragment:
			fragment = new CartFragmentCustom();
			break;
		case SDK_NewCheckoutMainFragment:
			fragment = new NewCheckoutMainFragmentCustom();
			break;
		case SDK_ReturnGoodsListFragment:
			fragment = new PelneRiaReturnGoodsListFragment();
			break;
		case SDK_OrderDetailFragment:
			fragment = new PelneRiaOrderDetailFragment();
			break;
		case SDK_OrderUnPaidDetailFragment:
			fragment = new PelneRiaOrderUnPaidDetailFragment();
			break;
		case SDK_OrderUnReceiveDetailFragment:
			fragment = new PelneRiaOrderUnReceiveDetailFragment();
			break;
		case SDK_OrderAllFragment:
			fragment = new PelneRiaOrderAllFragment();
			break;
		case SDK_OrderUnPaidFragment:
			fragment = new PelneRiaOrderUnPaidFragment();
			break;
		case SDK_OrderUnReceiveFragment:
			fragment = new PelneRiaOrderUnReceiveFragment();
			break;
		case SDK_PMS_GiftCardFragment:
			fragment = new PelneRiaGiftCardFragment();
			break;
		case SDK_PMS_CouponListFragment:
			fragment = new PelneRiaCouponFragment();
			break;
		case SDK_PMS_UsableGiftCardFragment:
			fragment = new PelneRiaUsableGiftCardFragment();
			break;
		case SDK_PMS_UsableCouponFragment:
			fragment = new PelneRiaUsableCouponFragment();
			break;
		// Any type not listed falls back to the parent creator's choice, so adding a case above
		// replaces the SDK screen for that one type only.
		default:
			fragment = super.creatorFragment(type);
			break;
		}
		return fragment;
	}
}
