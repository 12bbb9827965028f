/*
 * Callback that hands a string of arguments back through onPageBack.
 */
package com.jalsalia.vchat.callback;

public interface OnPageBackListener {

	public void onPageBack(String arguments);
}
