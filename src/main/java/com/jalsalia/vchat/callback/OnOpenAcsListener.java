/*
 * Single-method callback with no arguments, invoked through jump2Acs.
 */
package com.jalsalia.vchat.callback;

public interface OnOpenAcsListener {
	public void jump2Acs();
}
