/*
 * Shows short toasts and falls back to the app's base context when no context is given.
 */
package org.melvevex.android.glib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 *
 */
public final class ToastUtils {
	private ToastUtils() {
		new AssertionError();
	}

	/**
	 * 短时显示；context为null时用基准Context
	 */
	public static void show(Context context, CharSequence text) {
		// Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context == null ? AppUtils.getBaseContext() : context, text, Toast.LENGTH_SHORT).show();
	}
}
