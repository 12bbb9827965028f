/*
 * Event with no data; the live product list fragment posts it when the cart is tapped.
 */
package com.britenix.lafaso.live.event;

public class EventLiveShowSmallView {
}
