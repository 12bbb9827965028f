package com.synerel.sdk.warehouse.adapter;

import android.content.Context;

import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.widget.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * The province list of the SDK's pop-up warehouse switcher (WarePopActivity): the same grouped
 * rows and pinned header as the full-screen picker's list.
 */
public class PopWareAdapter extends WareAdapter {

	public PopWareAdapter(Context context, PinnedHeaderListView listView, ArrayList<HouseResult> houseList) {
		super(context, listView, houseList);
	}
}
