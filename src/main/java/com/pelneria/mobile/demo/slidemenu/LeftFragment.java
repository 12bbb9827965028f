/*
 * Builds its view in code: a light grey ListView showing the fixed entries of STRINGS in the
 * platform's one-line list item layout.
 */
package com.pelneria.mobile.demo.slidemenu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Left pane of the slide-menu demo: a grey list of its menu entries.
 */
public class LeftFragment extends Fragment {
	/**
	 * Fixed labels, shown in array order.
	 */
	private static final String[] STRINGS = { "左侧菜单1", "左侧菜单2", "左侧菜单3" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list and its adapter are made with the container's context.
		ListView list = new ListView(container.getContext());
		list.setBackgroundColor(Color.LTGRAY);
		list.setAdapter(new ArrayAdapter<String>(container.getContext(), android.R.layout.simple_list_item_1, STRINGS));
		return list;
	}
}
