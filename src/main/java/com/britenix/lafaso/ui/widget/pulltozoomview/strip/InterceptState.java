package com.britenix.lafaso.ui.widget.pulltozoomview.strip;

/**
 * 
 * scroll中使用的状态
 * 
 */

public enum InterceptState {
	/**
	 * Tells the scroll container whether to take the current touch stream.
	 */
	INTERCEPT,// 拦截_intercept
	NOTINTERCEPT,// 不拦截_do not intercept
	RELEASE_INTERCEPT;// 释放_release

}
