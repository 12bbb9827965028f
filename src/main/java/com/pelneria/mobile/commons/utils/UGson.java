/*
 * Converts objects to and from JSON with one static Gson instance that every call reuses.
 */
package com.pelneria.mobile.commons.utils;

import com.google.gson.Gson;

public class UGson {
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T toObject(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}
}
