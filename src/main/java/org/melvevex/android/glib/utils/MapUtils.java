/*
 * Null-tolerant map helpers: an emptiness check, a guarded put, and joining entries as query text.
 */
package org.melvevex.android.glib.utils;

import java.util.Map;

/**
 * Map工具类
 *
 */
public final class MapUtils {
	private MapUtils() {
		new AssertionError();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * key不为null时才放入
	 */
	public static <K, V> boolean putMapNotNullKey(Map<K, V> map, K key, V value) {
		// Returns false without changing anything when the map or key is null. A null value is
		// still stored.
		if (map == null || key == null) {
			return false;
		}
		map.put(key, value);
		return true;
	}

	/**
	 * 转为查询字符串 k=v&k2=v2
	 */
	public static String toString(Map<?, ?> map) {
		StringBuilder sb = new StringBuilder();
		if (!isEmpty(map)) {
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// Keys and values are written as toString without URL encoding, in the map's
				// iteration order. For example, a LinkedHashMap {a=1, b=null} gives "a=1&b=null".
				sb.append(entry.getKey()).append("=").append(entry.getValue());
			}
		}
		return sb.toString();
	}
}
