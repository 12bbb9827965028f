/*
 * Builds the center pane of the slide-menu demo in code rather than from a layout: a white
 * ListView whose rows show the fixed strings, one row per entry, through the platform's
 * single-line list item layout.
 */
package com.pelneria.mobile.demo.slidemenu;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class CenterFragment extends Fragment {
	/**
	 * Fifteen fixed row labels; Arrays.asList wraps this array, so the adapter shows one row per
	 * entry in this order.
	 */
	private static final String[] STRINGS = { "示例商城示例商城示例商城",  "示例商城1", "示例商城", "示例商城", "示例商城",
		"示例商城", "示例商城", "示例商城", "示例商城1", "示例商城", "示例商城", "示例商城", "示例商城", "示例商城",
		"示例商城", };
	private Context context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is taken from the container, so this needs a non-null parent view.
		context = container.getContext();
		
		
		
		ListView plv = new ListView(context);

		plv.setBackgroundColor(Color.WHITE);		
		
		ListAdapter adapter = new ArrayAdapter<String>(
				context,
				android.R.layout.simple_list_item_1,
				Arrays.asList(STRINGS));
		
		
		plv.setAdapter(adapter);
		
		
		return plv;
		
	}

}
