/*
 * Holder for one private letter: its Logistics, order id and status.
 */
package com.pelneria.mobile.message;

public class PrivateMessage {
	public LFPrivateMessageServiceResponse.Logistics logistics;
	public String orderId;
	public int status;

}
