/*
 * Lazily made singleton that builds a new WareAdapter on each call; the adapter attaches itself as
 * the list's scroll listener.
 */
package com.synerel.sdk.warehouse.adapter;

import android.content.Context;

import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;

/** Makes the list adapter of the SDK's warehouse picker (WareActivity). */
public class WareAdapterCreator {
	private static WareAdapterCreator instance;

	public static WareAdapterCreator getInstance() {
		if (instance == null) {
			instance = new WareAdapterCreator();
		}
		return instance;
	}

	public WareAdapter createAdapter(Context context, PinnedHeaderListView listView, ArrayList<HouseResult> list) {
		// The list is wrapped, not copied, so later edits to it show after a data change.
		return new WareAdapter(context, listView, list);
	}
}
