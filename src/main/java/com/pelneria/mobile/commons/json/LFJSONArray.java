/*
 * Wraps org.json's JSONArray so that index and type errors surface as the checked LFJSONException
 * instead of JSONException.
 */
package com.pelneria.mobile.commons.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LFJSONArray {
	private final JSONArray json;

	public LFJSONArray() {
		json = new JSONArray();
	}

	/**
	 * Package-private, and it wraps the given array itself, so changes made through either side
	 * show in both.
	 */
	LFJSONArray(JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public Object get(int index) throws LFJSONException {
		try {
			return json.get(index);
		} catch (JSONException e) {
			throw new LFJSONException(e);
		}
	}

	public LFJSONObject getLFJSONObject(int index) throws LFJSONException {
		try {
			JSONObject object = json.getJSONObject(index);
			return new LFJSONObject(object);
		} catch (JSONException e) {
			throw new LFJSONException(e);
		}
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
