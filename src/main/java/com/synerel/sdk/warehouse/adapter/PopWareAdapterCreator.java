/*
 * Lazily made singleton that builds a new PopWareAdapter on each call; the adapter sets itself as
 * the list's scroll listener when it is constructed.
 */
package com.synerel.sdk.warehouse.adapter;

import android.content.Context;

import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;

/** Makes the list adapter of the SDK's pop-up warehouse switcher (WarePopActivity). */
public class PopWareAdapterCreator {
	private static PopWareAdapterCreator instance;

	public static PopWareAdapterCreator getInstance() {
		if (instance == null) {
			instance = new PopWareAdapterCreator();
		}
		return instance;
	}

	public PopWareAdapter createAdapter(Context context, PinnedHeaderListView listView, ArrayList<HouseResult> list) {
		// Each call makes a fresh adapter that wraps the given list without copying it.
		return new PopWareAdapter(context, listView, list);
	}
}
