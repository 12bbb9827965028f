/*
 * Declares a getter and setter for an item view's width.
 */
package com.pelneria.mobile.sale;

public interface ITodayUp {
	int getItemViewWidth();
	void setItemViewWidth(int width);
	
}
