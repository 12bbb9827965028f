/*
 * Declares two no-argument hooks, reInit and reset, for live-screen component views.
 */
package com.synerel.live.views.customviews;

public interface ILiveComponentView {
	public void reInit();

	public void reset();
}
