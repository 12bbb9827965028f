/*
 * One-method contract for starting an animation from a target view and a URL.
 */
package com.britenix.lafaso.search.listener;

import android.view.View;

public interface IFloatCart {
	void startFloatCartAnimation(View target, String url);
}
