/*
 * Subclass of the Android ArrayAdapter that only adds a constructor which takes no list.
 */
package com.britenix.lafaso.session.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {
	/**
	 * A new empty ArrayList backs the adapter, so add and remove work from the start.
	 */
	public ArrayAdapter(Context context, int resource) {
		super(context, resource, new ArrayList<T>());
	}

	public ArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
