/*
 * Callbacks for the refresh UI phases of a PtrFrameLayout: prepare, begin, complete and reset,
 * plus position changes carrying touch state, a status byte and a PtrIndicator.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr;

import com.velrara.sdk.uilib.widget.recyclerview.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {
	
	public void onUIRefreshBegin(final PtrFrameLayout frame);

    public void onUIRefreshPrepare(final PtrFrameLayout frame);

	public void onUIRefreshComplete(final PtrFrameLayout frame);
 
    public void onUIReset(PtrFrameLayout frame);
 
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
