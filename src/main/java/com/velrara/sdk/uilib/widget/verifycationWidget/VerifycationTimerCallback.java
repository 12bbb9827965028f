/*
 * Receives the timer's remaining-time ticks and the end of a countdown.
 */
package com.velrara.sdk.uilib.widget.verifycationWidget;

public interface VerifycationTimerCallback {
	public void onTick(long time);
	public void onFinish();
}
