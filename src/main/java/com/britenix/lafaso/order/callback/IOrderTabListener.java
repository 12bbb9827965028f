package com.britenix.lafaso.order.callback;

/**
 * Notified with the new count whenever a tab's pending-order number changes.
 */
public interface IOrderTabListener {
	
	/**
	 * when the number of product unpaid/unreceived/untrade changed, it will call this method
	 * 
	 * @param number the new number.
	 */
	public void onNumberChanged(int number);
}
