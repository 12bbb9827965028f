/*
 * Listener with two no-argument callbacks, one per sell-state outcome, and no data passed.
 */
package com.britenix.lafaso.product.details.interfaces;

public interface IProductOffSellListener {
	public void offSellFinish();
	public void noStartSell();
}
