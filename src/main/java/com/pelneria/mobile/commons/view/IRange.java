/*
 * Source image width and height, used to scale views to that aspect ratio.
 */
package com.pelneria.mobile.commons.view;

public interface IRange {
	
	public float getImgWidth();
	
	public float getImgHeight();
	
}
