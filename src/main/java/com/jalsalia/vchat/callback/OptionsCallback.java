/*
 * Callback that reports a selected option as a group and child index pair.
 */
package com.jalsalia.vchat.callback;

public interface OptionsCallback {
	public void onOptionSelected(int group, int child);

}
