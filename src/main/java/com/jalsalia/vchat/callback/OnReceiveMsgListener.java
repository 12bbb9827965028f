/*
 * Listener that receives a MessageBean together with a switchId string and an int mode.
 */
package com.jalsalia.vchat.callback;

import com.jalsalia.vchat.bean.MessageBean;

public interface OnReceiveMsgListener {

	public void onReceive(String switchId, MessageBean msg, int mode);
}
