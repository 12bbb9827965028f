/*
 * Shows each recognized phrase as one row inflated from voice_search_item, reusing recycled rows
 * and writing the phrase into voice_search_item_text.
 */
package com.pelneria.mobile.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenix.lafaso.R;

import java.util.ArrayList;

/**
 * The phrases the speech recognizer heard, one a row; tapping one searches for it.
 */
public class VoiceSearchAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> matches;

	public VoiceSearchAdapter(Context context, ArrayList<String> matches) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0. A list that is given is kept as
		// the same object, so the caller's later changes show once the adapter is notified of a
		// data-set change.
		this.matches = matches == null ? new ArrayList<String>() : matches;
	}

	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public Object getItem(int position) {
		return matches.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.voice_search_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.voice_search_item_text)).setText(matches.get(position));
		return convertView;
	}
}
