/*
 * Holds the key and value text views of one recycled filter row.
 */
package com.pelneria.mobile.filter;

import android.widget.TextView;

/**
 * 封装ViewHolder
 */
public class ViewHolder {
	TextView filterKey;
	TextView filterValue;
}
