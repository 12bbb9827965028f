/*
 * Shared store of measured image view widths, keyed by template class name and index.
 */
package com.pelneria.mobile.commons.view;

public interface ITempletWidthHelper {
	
	public int getImageViewWidth(String superClass, int index);
	
	public void setImageViewWidth(String superClass, int index, int width);
	
	public void clear();

}
