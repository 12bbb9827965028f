/*
 * Callback that PasswordEditor calls each time setShowPasswordModel switches between plaintext and
 * masked display.
 */
package com.velrara.sdk.uilib.widget.password;

public interface IEditObserver
{
	/**
	 * @param mask
	 *            是否显示明文
	 */
	public void onMaskChanged(boolean mask);
}
