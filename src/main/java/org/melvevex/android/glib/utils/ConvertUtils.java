/*
 * Conversion helpers: from a ComponentName to its loaded class, and from density-independent
 * pixels to pixels.
 */
package org.melvevex.android.glib.utils;

import android.content.ComponentName;
import android.content.Context;
import android.util.TypedValue;

/**
 * 转换工具类
 *
 */
public final class ConvertUtils {
	private ConvertUtils() {
		new AssertionError();
	}

	/**
	 * ComponentName对应的类，找不到时为null
	 */
	public static Class<?> componentNameToClass(ComponentName componentName) {
		if (componentName == null) {
			return null;
		}
		try {
			// Class.forName loads and initializes the class. A missing class is logged and gives
			// null.
			return Class.forName(componentName.getClassName());
		} catch (ClassNotFoundException e) {
			GLog.command().e(e);
			return null;
		}
	}

	public static int dpToPx(Context context, int dp) {
		// applyDimension multiplies dp by the display density, and the result is rounded. For
		// example, 10 dp at density 1.5 gives 15 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}
}
