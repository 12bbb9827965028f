/*
 * Converts between objects and JSON with one shared Gson instance. When the text does not fit, the
 * parsing methods print the stack trace and return null.
 */
package com.synerel.sdk.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * gson 的对象与 JSON 互转；解析失败返回 null。
 */
public class JsonUtils {

    private static final Gson sGson = new Gson();

    public static String parseObj2Json(Object obj) {
        return sGson.toJson(obj);
    }

    public static <T> T parseJson2Obj(String json, Class<T> clz) {
        try {
            return sGson.fromJson(json, clz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** WareHouseHelper keeps the result as an ArrayList and handles a JSONException. */
    public static <T> ArrayList<T> parseJson2List(String json, Class<T> clz) throws JSONException {
        // Declares JSONException but only delegates, so it never throws it.
        return parseJson2ListString(json, clz);
    }

    public static <T> ArrayList<T> parseJson2ListString(String json, Class<T> clz) {
        if (json == null)
            return null;
        try {
            // Text that is not an array makes getAsJsonArray throw, which returns null rather than
            // an empty list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            ArrayList<T> list = new ArrayList<T>();
            for (JsonElement element : array) {
                // Each element is converted on its own, and a single bad element fails the whole
                // list.
                list.add(sGson.fromJson(element, clz));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
