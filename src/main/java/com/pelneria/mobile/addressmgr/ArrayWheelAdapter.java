/*
 * Presents an array as wheel items: the count is its length, each item is its element's text, and
 * the longest text sets the maximum length. A null array behaves as empty.
 */
package com.pelneria.mobile.addressmgr;

import com.pelneria.mobile.commons.view.WheelAdapter;

/**
 * The items of a wheel from an array: provinces, cities or districts.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (items == null || index < 0 || index >= items.length) {
			return null;
		}
		// A null element becomes the text "null".
		return String.valueOf(items[index]);
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			// Measures each item's text in chars, so a null element counts as 4.
			max = Math.max(max, getItem(i).length());
		}
		return max;
	}
}
