package com.synerel.sdk.warehouse.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class JsonUtils {
	private static final Gson GSON = new Gson();

	/**
	 * A JSON array as a list of clazz; a blank text gives null. The array may also be the "data"
	 * of a {code,msg,data} envelope.
	 */
	public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz) throws JSONException {
		if (StringHelper.isBlank(json)) {
			return null;
		}
		String text = json.trim();
		JSONArray array;
		if (text.startsWith("{")) {
			array = new org.json.JSONObject(text).getJSONArray("data");
		} else {
			array = new JSONArray(text);
		}
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(GSON.fromJson(array.get(i).toString(), clazz));
		}
		return list;
	}
}
