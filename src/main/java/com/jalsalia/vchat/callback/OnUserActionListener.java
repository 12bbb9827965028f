/*
 * Listener that reports which of five UserAction enum values was chosen.
 */
package com.jalsalia.vchat.callback;

public interface OnUserActionListener {
	
	public static enum UserAction{PHOTO,CAMERA,ORDER,EVALUATE,FACE}
	
	public void onDoAction(UserAction action);

}
