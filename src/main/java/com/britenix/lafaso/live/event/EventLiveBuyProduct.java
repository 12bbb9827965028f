/*
 * Event carrying the size id of a product to buy from the live room.
 */
package com.britenix.lafaso.live.event;

public class EventLiveBuyProduct {
    public String mSizeId;

    public EventLiveBuyProduct(String sizeId) {
        this.mSizeId = sizeId;
    }
}
