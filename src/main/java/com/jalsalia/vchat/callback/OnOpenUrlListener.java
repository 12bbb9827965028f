/*
 * Single-method callback that receives a URL string through jump2App.
 */
package com.jalsalia.vchat.callback;

public interface OnOpenUrlListener {
	public void jump2App(String url);
}
