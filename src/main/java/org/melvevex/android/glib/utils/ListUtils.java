/*
 * Null-tolerant emptiness check in which null counts as empty.
 */
package org.melvevex.android.glib.utils;

import java.util.List;

/**
 * List工具类
 *
 */
public final class ListUtils {
	private ListUtils() {
		new AssertionError();
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
