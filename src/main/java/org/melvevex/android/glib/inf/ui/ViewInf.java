/*
 * View property contract with getters and setters shaped like android.view.View: background and
 * tint, visibility, edges and padding, size limits, alpha, tag, animation, layout params and the
 * click, press, select, enable and activate states.
 */
package org.melvevex.android.glib.inf.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

public interface ViewInf {

	/**
	 * 返回此 view 的背景 drawable。
	 * @return 如果设置了此项，则为 Drawable, 否则为 null
	 */
	public Drawable getBackground();
	
	public void setBackground(Drawable mBackground);
	
	/**
	 * visibility takes the View constants VISIBLE, INVISIBLE or GONE.
	 */
	public void setVisibility(int visibility);
	
	public int getVisibility();
	
	public void setBackgroundColor(int color);
	
	public void setBackgroundResource(int resId);
	
	/**
	 * Read with a get prefix, unlike View's isClickable.
	 */
	public boolean getClickable();
	
	public void setClickable(boolean clickable);
	
	public int getTop();
	
	/**
	 * In View, setting top, bottom, left or right moves that one edge only, so the size changes
	 * with it.
	 */
	public void setTop(int top);
	
	public int getBottom();
	
	public void setBottom(int bottom);
	
	public int getLeft();
	
	public void setLeft(int left);
	
	public int getRight();
	
	public void setRight(int right);
	
	public int getPaddingLeft();
	
	public int getPaddingRight();
	
	public int getPaddingBottom();
	
	public int getPaddingTop();
	
	public int getHeight();
	
	public void setHeight(int height);

	public boolean getSelected();
	
	public void setSelected(boolean selected);
	
	public Object getTag();
	
	public void setTag(Object object);
	
	public Animation getAnimation();
	
	public void setAnimation(Animation mAnimation);
	
	public void setPadding(int left, int top, int right, int bottom);
	
	public float getAlpha();
	
	/**
	 * In View, alpha runs from 0 for fully transparent to 1 for fully opaque.
	 */
	public void setAlpha(float alpha);
	
	public ViewGroup.LayoutParams getLayoutParams();
	
	public void setLayoutParams(ViewGroup.LayoutParams params);
	
	public boolean isEnabled();
	
	public void setEnabled(boolean enabled);
	
	public ViewParent getParent();
	
	/**
	 * The size limits use boxed Integer, so callers can pass null, and an implementation must
	 * decide what null means before unboxing.
	 */
	public void setMinimumWidth(Integer minimumWidth);
	
	public Integer getMinimumWidth();
	
	public void setMinimumHeight(Integer minimumHeight);
	
	public Integer getMinimumHeight();
	
	public void setMaxWidth(Integer maxWidth);
	
	public Integer getMaxWidth();
	
	public void setMaxHeight(Integer maxHeight);
	
	public Integer getMaxHeight();
		
	public ColorStateList getBackgroundTintList();
	

	public void setBackgroundTintList(ColorStateList tint);
	

	/**
	 * The tint mode is the PorterDuff blend used to apply the tint list to the background.
	 */
	public void setBackgroundTintMode(PorterDuff.Mode tintMode);
	

	public PorterDuff.Mode getBackgroundTintMode();
	
	public boolean isPressed();
	
	public void setPressed(boolean pressed);
	
	public boolean isActivated();
	
	public void setActivated(boolean activated);
	
}
