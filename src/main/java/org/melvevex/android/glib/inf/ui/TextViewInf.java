/*
 * Text view property contract with the same method shapes as android.widget.TextView: text and
 * hint content, text, hint, link and highlight colors, sizing in lines and ems, ellipsizing,
 * gravity and IME action settings.
 */
package org.melvevex.android.glib.inf.ui;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

public interface TextViewInf {

	public void setText(CharSequence mText);
	
	public void setText(int mResId);
	
	public void setText(int resId, TextView.BufferType type);
	
	public void setText(CharSequence text, TextView.BufferType type);
	
	/**
	 * Takes len_count characters of text starting at index len_start, as TextView.setText(char[],
	 * int, int) does.
	 */
	public void setText(char[] text, int len_start, int len_count);
	
	public ColorStateList getTextColors();

	public int getCurrentTextColor();
	
	public CharSequence getHint();
	
	public void setHint(CharSequence mHint);
	
	public void setHint(int mResId);
	
	public ColorStateList getHintTextColors();

	public void setHintTextColor(int hintColor);
	
	public void setHintTextColor(ColorStateList hintColor);
	
	public int getCurrentHintTextColor();
	
	public ColorStateList getLinkTextColors();

	public void setLinkTextColor(int linkColor);

	public void setLinkTextColor(ColorStateList linkColor);
	
	public TextUtils.TruncateAt getEllipsize();
	
	public void setEllipsize(TextUtils.TruncateAt where);
	
	/**
	 * In TextView this returns null unless the text is editable.
	 */
	public Editable getEditableText();
	
	public int getMinLines();
	
	public void setMinLines(int minlines);
	
	public int getMinEms();

	public void setMinEms(int minems);
	
	public int getMaxEms();
	
	public void setMaxEms(int maxems);

	/**
	 * In TextView, setEms sets both the minimum and the maximum width to that many ems.
	 */
	public void setEms(int ems);
	
	public int getMaxLines();
	
	public void setMaxLines(int maxlines);
	
	public float getTextSize();
	
	public void setTextSize(float size);
	
	/**
	 * unit is a TypedValue COMPLEX_UNIT constant; the one-argument form in TextView uses scaled
	 * pixels.
	 */
	public void setTextSize(int unit, float size);
	
	public int getHighlightColor();
	
	public void setHighlightColor(int mColor);
	
	public int getImeOptions();
	
	public void setImeOptions(int mImeOptions);
	
	public void setTextColor(int color);
	
	public void setTextColor(ColorStateList colors);
	
	public int getTextDirection();
	
	public void setTextDirection(int mTextDirection);
	
	public int getGravity();
	
	public void setGravity(int mGravity);
	
	/**
	 * In TextView, the no-argument form is the same as setSingleLine(true).
	 */
	public void setSingleLine();
	
	public void setSingleLine(boolean singleLine);
	
	public void setLines(int lines);
	
	public CharSequence getImeActionLabel();
	
	public int getImeActionId();
	
	/**
	 * actionId goes with the label and is read back by getImeActionId.
	 */
	public void setImeActionLabel(CharSequence label, int actionId);
}
