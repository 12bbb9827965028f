package com.pelneria.mobile.commons.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object whose keys keep the order the server sent them in (filters are shown in that
 * order), with checked LFJSONException on missing or mistyped values.
 */
public class LFJSONObject {
	final JSONObject json;

	public LFJSONObject() {
		json = new JSONObject();
	}

	/**
	 * keepOrder: keys in the order of the text; the platform's JSONObject keeps that order always.
	 */
	public LFJSONObject(String text, boolean keepOrder) throws LFJSONException {
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			throw new LFJSONException(e);
		}
	}

	LFJSONObject(JSONObject json) {
		this.json = json;
	}

	public LFJSONArray getJSONArray(String key) throws LFJSONException {
		try {
			return new LFJSONArray(json.getJSONArray(key));
		} catch (JSONException e) {
			throw new LFJSONException(e);
		}
	}

	public LFJSONObject getLFJSONObject(String key) throws LFJSONException {
		try {
			return new LFJSONObject(json.getJSONObject(key));
		} catch (JSONException e) {
			throw new LFJSONException(e);
		}
	}

	public String getString(String key) throws LFJSONException {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new LFJSONException(e);
		}
	}

	/** The keys in order; an empty array for an empty object. */
	public LFJSONArray names() {
		JSONArray names = json.names();
		return new LFJSONArray(names == null ? new JSONArray() : names);
	}

	public Iterator<String> keys() {
		return json.keys();
	}

	public int length() {
		return json.length();
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public int optInt(String key) {
		return json.optInt(key);
	}

	public String optString(String key) {
		return json.optString(key);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
