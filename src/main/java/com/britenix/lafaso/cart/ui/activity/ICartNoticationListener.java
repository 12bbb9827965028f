/*
 * Listener with one callback for an OK choice and one for cancel.
 */
package com.britenix.lafaso.cart.ui.activity;

public interface ICartNoticationListener {
	void onClickOK();
	void onClickCancle();
}
