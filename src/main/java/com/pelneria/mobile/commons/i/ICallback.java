package com.pelneria.mobile.commons.i;

/**
 * Result of a dialog or task; callbackType tells which button or outcome (10000 confirm, 10001
 * cancel), params carry what goes with it.
 */
public interface ICallback {
	void callback(int callbackType, Object... params);
}
