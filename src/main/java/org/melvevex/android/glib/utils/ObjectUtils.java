/*
 * Small object helpers: null-safe equality, boxing of primitive arrays, and defaults for null
 * Booleans.
 */
package org.melvevex.android.glib.utils;

/**
 * 对象工具类
 *
 */
public final class ObjectUtils {
	private ObjectUtils() {
		new AssertionError();
	}

	/**
	 * 两者都为null或equals时为true
	 */
	public static boolean isEquals(Object actual, Object expected) {
		// The identity check covers both null and the same instance; otherwise actual's equals
		// decides. A null actual with a non-null expected is false.
		return actual == expected || (actual != null && actual.equals(expected));
	}

	public static Long[] transformLongArray(long[] source) {
		// source must not be null, because its length is read at once.
		Long[] result = new Long[source.length];
		for (int i = 0; i < source.length; i++) {
			result[i] = source[i];
		}
		return result;
	}

	public static Integer[] transformIntArray(int[] source) {
		Integer[] result = new Integer[source.length];
		for (int i = 0; i < source.length; i++) {
			result[i] = source[i];
		}
		return result;
	}

	/**
	 * null时为false
	 */
	public static Boolean getBoolean(Boolean value) {
		return getBoolean(value, false);
	}

	public static Boolean getBoolean(Boolean value, Boolean defaultValue) {
		// The default may itself be null, in which case null is returned.
		return value == null ? defaultValue : value;
	}
}
