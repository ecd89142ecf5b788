/*
 * Reads and writes string and boolean values in one private preferences file named after the app's
 * package.
 */
package org.melvevex.android.glib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，都存放在以包名命名的文件中
 *
 */
public final class SharedPreferencesUtils {
	private SharedPreferencesUtils() {
		new AssertionError();
	}

	private static SharedPreferences getPreferences(Context context) {
		// Naming the file after the package makes every caller use the same file.
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * 没有时为null
	 */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit writes to storage before returning and reports whether the write succeeded.
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		// A value stored under the key with another type makes getBoolean throw
		// ClassCastException.
		return getPreferences(context).getBoolean(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
