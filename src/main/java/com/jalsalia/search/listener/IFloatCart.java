package com.jalsalia.search.listener;

import android.view.View;

/**
 * Implemented by hosts that animate a product from a view into the floating cart.
 */
public interface IFloatCart {
	/**
	 * @param view startView
	 * @param buyId 购买id
	 */
	public void startFloatCartAnimation(View view, String buyId);
}
