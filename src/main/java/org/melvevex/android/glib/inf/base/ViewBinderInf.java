/*
 * Combines data holding, parsing and context holding with image and text setters, so one object
 * can receive data, parse it and push images or text to a view.
 */
package org.melvevex.android.glib.inf.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

public interface ViewBinderInf<Data, Context> extends DataInf<Data>, ParseInf<Data>, ContextInf<Context>{

	public void setImageBitmap(Bitmap bitmap);
	
	public void setImageDrawable(Drawable mDrawable);

	public void setImageResource(int mResId);

	public void setImageURI(Uri mUri);

	public void setImageURL(String mUrl);
	
	public void setText(char[] text, int lenStart, int lenCount);

	public void setText(int mResId);

	public void setText(int resId, TextView.BufferType type);
	
	public void setText(CharSequence mText);

	public void setText(CharSequence text, TextView.BufferType type);
	
	/**
	 * Takes a plain Object, unlike the typed Data held through setData.
	 */
	public void setContent(Object mContent);

}
