/*
 * Scroll states: stopped, moving up, moving down, or scrolling.
 */
package com.britenix.lafaso.ui.widget.pulltozoomview.strip;

/**
 * 
 * scroll中使用的状态
 * 
 */

public enum ScrollState {
	STOP, UP, DOWN, SCROLL;
}
