/*
 * Reads JSON text with org.json into plain maps and lists. toMap, toList and getInt turn failures
 * into null, an empty list or the default, while getMap passes JSONException to the caller. The
 * private toMap copies one object level into a HashMap.
 */
package org.melvevex.android.glib.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON工具类（org.json）
 *
 */
public final class JSONUtils {
	private JSONUtils() {
		new AssertionError();
	}

	/**
	 * JSON对象转Map，嵌套的对象和数组保持为JSONObject/JSONArray；空串或不合法时为null
	 */
	public static Map<String, Object> toMap(String json) {
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			// Calls the private JSONObject overload. Text whose top level is not an object fails
			// to parse and gives null.
			return toMap(new JSONObject(json));
		} catch (JSONException e) {
			GLog.command().e(e);
			return null;
		}
	}

	/**
	 * JSON对象数组转List；空串或不合法时为空List
	 */
	public static List<Map<String, Object>> toList(String json) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (StringUtils.isBlank(json)) {
			return result;
		}
		try {
			// Elements are read in order. The first element that is not an object throws, and the
			// rows collected before it are still returned.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				result.add(toMap(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			GLog.command().e(e);
		}
		return result;
	}

	/**
	 * 取key对应的对象（key为null时取根对象），值都转为字符串，嵌套的对象为其JSON文本
	 * @throws JSONException json或key对应的值不是JSON对象时
	 */
	public static Map<String, String> getMap(String json, String key) throws JSONException {
		// Blank or invalid text also throws here, unlike the other readers.
		JSONObject object = new JSONObject(json);
		if (key != null) {
			object = object.getJSONObject(key);
		}
		Map<String, String> result = new HashMap<String, String>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			// String.valueOf turns JSON null into "null" and numbers into their text, so 3 becomes
			// "3".
			result.put(k, String.valueOf(object.get(k)));
		}
		return result;
	}

	/**
	 * 取根对象中key的整数值，没有、不是整数或json不合法时为默认值
	 */
	public static int getInt(String json, String key, int defaultValue) {
		if (StringUtils.isBlank(json)) {
			return defaultValue;
		}
		try {
			// optInt converts numeric strings and truncates doubles, so "7" or 7.9 gives 7.
			// Missing or non-numeric values give defaultValue.
			return new JSONObject(json).optInt(key, defaultValue);
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	private static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> result = new HashMap<String, Object>();
		// The result is a HashMap, so the key order of the text is not kept.
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			Object value = object.get(k);
			// JSONObject.NULL becomes a real null. Nested objects and arrays stay as org.json
			// types.
			result.put(k, value == JSONObject.NULL ? null : value);
		}
		return result;
	}
}
