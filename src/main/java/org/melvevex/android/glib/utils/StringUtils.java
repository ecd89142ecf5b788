/*
 * Blank and empty checks for strings, character sequences and any object's string form, plus a
 * default for blank values.
 */
package org.melvevex.android.glib.utils;

/**
 * 字符串工具类
 *
 */
public final class StringUtils {
	private StringUtils() {
		new AssertionError();
	}

	/**
	 * null、空串或只有空白字符时为true
	 */
	public static boolean isBlank(String str) {
		// trim removes characters up to U+0020 from both ends, so "  \t" is blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isBlank(CharSequence str) {
		return str == null || isBlank(str.toString());
	}

	/**
	 * null或其字符串形式为空白时为true
	 */
	public static boolean isBlank(Object value) {
		// Judged on toString, so an object whose text is only spaces counts as blank.
		return value == null || isBlank(value.toString());
	}

	/**
	 * null或长度为0时为true
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 值为null或空白时返回默认值
	 */
	public static String getString(Object value, String defaultValue) {
		// For example, getString(" ", "n/a") gives "n/a". A non-blank value is returned untrimmed.
		return isBlank(value) ? defaultValue : value.toString();
	}
}
