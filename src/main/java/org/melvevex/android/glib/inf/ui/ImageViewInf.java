/*
 * Image setters for a view, taking a bitmap, a drawable, a resource id, a Uri or a URL string.
 */
package org.melvevex.android.glib.inf.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface ImageViewInf {
	
	public void setImageBitmap(Bitmap bitmap);
	
	public void setImageDrawable(Drawable mDrawable);
	
	public void setImageResource(int mResId);
	
	public void setImageURL(String mUrl);
		
	public void setImageURI(Uri mUri);
	
}
