/*
 * Converts between Drawable and Bitmap. A BitmapDrawable that holds a bitmap hands back that
 * bitmap instead of being redrawn.
 */
package org.melvevex.android.glib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片工具类
 *
 */
public final class ImageUtils {
	private ImageUtils() {
		new AssertionError();
	}

	/**
	 * Drawable画到同尺寸的Bitmap上（没有尺寸时为1x1）；null时为null
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// Returns the drawable's own bitmap rather than drawing into a new one.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size, such as a ColorDrawable, which reports -1, is
		// drawn into a 1x1 bitmap.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Sets the drawing area to the whole bitmap. This also changes the drawable's bounds for
		// anyone else using it.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		// Uses the base context's resources for density when there is a base context; otherwise
		// the resources are null.
		return bitmap == null ? null : new BitmapDrawable(AppUtils.getBaseContext() == null ? null : AppUtils.getBaseContext().getResources(), bitmap);
	}
}
