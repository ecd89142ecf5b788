/*
 * Checked casts that give null instead of throwing, unwrapping of ContextWrapper chains down to an
 * Activity, and reflective creation through a no-argument constructor.
 */
package org.melvevex.android.glib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类型判断与转换工具类
 *
 */
public final class ReflectionUtils {
	private ReflectionUtils() {
		new AssertionError();
	}

	/**
	 * 对象是否为指定类型（null不是任何类型）
	 */
	public static boolean isType(Object value, Class<?> type) {
		// isInstance also matches subclasses and interfaces; a null value or type never matches.
		return value != null && type != null && type.isInstance(value);
	}

	/**
	 * 转换为指定类型，类型不符时返回null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T asType(Object value, Class<T> type) {
		return isType(value, type) ? (T) value : null;
	}

	/**
	 * 取Context所属的Activity，包装的Context逐层展开
	 */
	public static Activity asActivity(Context context) {
		// Unwraps until it reaches an Activity or a context that is not a wrapper. An Application
		// unwraps to its base context, which is not an Activity, so the result is null.
		while (context != null && !(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return asType(context, Activity.class);
	}

	public static TextView asTextView(View view) {
		return asType(view, TextView.class);
	}

	public static ImageView asImageView(View view) {
		return asType(view, ImageView.class);
	}

	/**
	 * 用无参构造函数创建实例，失败时返回null
	 */
	public static <T> T getInstance(Class<T> type) {
		try {
			// getDeclaredConstructor also finds private constructors, and setAccessible lets them
			// be called.
			java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			GLog.command().e(e);
			return null;
		}
	}
}
