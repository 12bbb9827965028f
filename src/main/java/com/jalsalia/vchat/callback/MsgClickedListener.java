/*
 * Listener that reports a click, a long click or a retry on a list position.
 */
package com.jalsalia.vchat.callback;

public interface MsgClickedListener {

	void onMessageClicked(int position);
	
	void onRetry(int position);
	
	void onMessageLongClicked(int position);
	
}
