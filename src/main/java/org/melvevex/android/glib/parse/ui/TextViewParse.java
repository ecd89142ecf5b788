/*
 * Adapts an Android TextView to a generic setValue interface. Callers pass either a raw value
 * (text, or a number used as a string resource id) or a Params map, and the class forwards each
 * part to the wrapped view. The nested Params class keeps its options under string keys in the
 * base class's value map, with typed getters and chaining setters. The instance setValue clears
 * the text on null input, then calls the base setValue, then tries a single raw value through
 * _setValue, and only after that reads each Params key and calls the matching TextView setter. The
 * static setValue reuses one cached instance and points it at the given view before each call;
 * several getters return fixed fallbacks when SystemUtils.containOfKitkat is false.
 */
package org.melvevex.android.glib.parse.ui;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.inf.ui.TextViewInf;
import org.melvevex.android.glib.utils.ArrayUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.NumberUtils;
import org.melvevex.android.glib.utils.ObjectUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.SystemUtils;

@SuppressWarnings("unchecked")
public class TextViewParse extends BaseViewParse implements TextViewInf {
	/**
	 * Options read by the instance setValue. Each getter casts the stored object to its declared
	 * type, so a value of another type stored through the map constructor throws
	 * ClassCastException when it is read, not when it is stored.
	 */
	public static class Params extends BaseViewParse.Params {
		/**
		 * 1、accept base type(char[] 、CharSequence 、Integer)
		 * 2、accept base keys(start(Integer)、len(Integer)、bufferType(BufferType)、ems(Integer)、maxEms(Integer)、minEms(Integer)、
		 * gravity(Integer)、maxLines(Integer)、minLines(Integer)、lines(Integer)、ellipsize(TruncateAt)、textDirection(Integer)、
		 * highlightColor(Integer)、hint(Object)、hintTextColor(Object)、imeOptions(Integer)、imeActionLabel(CharSequence)、imeActionId(Integer)
		 */
		public static final String CHAR_ARRAY = "charArray";
		public static final String BUFFER_TYPE = "bufferType";
		public static final String START = "start";
		public static final String LEN = "len";
		public static final String RES_ID = "resId";

		/**
		 * These keys carry layout and appearance options. All of them apply independently of which
		 * text source is chosen.
		 */
		public static final String EMS = "ems";
		public static final String MAX_EMS = "maxEms";
		public static final String MIN_EMS = "minEms";
		public static final String GRAVITY = "gravity";
		public static final String MAX_LINES = "maxLines";
		public static final String MIN_LINES = "minLines";
		public static final String LINES = "lines";
		public static final String SINGLE_LINE = "singleLine";
		public static final String ELLIPSIZE = "ellipsize";
		public static final String TEXT_DIRECTION = "textDirection";
		public static final String HIGHTLIGHT_COLOR = "highlightColor";
		public static final String HINT = "hint";
		public static final String HINT_TEXT_COLOR = "hintTextColor";

		public static final String IME_OPTIONS = "imeOptions";
		public static final String IME_ACTION_LABLE = "imeActionLabel";
		public static final String IME_ACTION_ID = "imeActionId";
		public static final String TEXT_COLOR = "textColor";
		public static final String LINK_TEXT_COLOR = "linkTextColor";
		public static final String TEXT_SIZE = "textSize";
		public static final String TEXT_SIZE_UNIT = "textSizeUnit";

		public Params(Map<String, Object> paramsMap) {
			super(paramsMap);
		}

		public Params() {
			super();
		}

		@Override
		public CharSequence getContent() {
			// Narrows the base content to CharSequence. Content of any other type throws
			// ClassCastException here, which can happen during setValue when no resId is set.
			return (CharSequence) super.getContent();
		}

		public Integer getResId() {
			return (Integer) getValue(RES_ID);
		}

		public Params setResId(Integer val) {
			setValue(RES_ID, val);
			return this;
		}

		public char[] getCharArray() {
			return (char[]) getValue(CHAR_ARRAY);
		}

		public Params setCharArray(char[] val) {
			setValue(CHAR_ARRAY, val);
			return this;
		}

		public Integer getStart() {
			return (Integer) getValue(START);
		}

		public Params setStart(Integer val) {
			setValue(START, val);
			return this;
		}

		public Integer getLen() {
			return (Integer) getValue(LEN);
		}

		public Params setLen(Integer val) {
			setValue(LEN, val);
			return this;
		}

		public TextView.BufferType getBufferType() {
			return (TextView.BufferType) getValue(BUFFER_TYPE);
		}

		public Params setBufferType(TextView.BufferType val) {
			setValue(BUFFER_TYPE, val);
			return this;
		}

		public Integer getEms() {
			return (Integer) getValue(EMS);
		}

		public Params setEms(Integer val) {
			setValue(EMS, val);
			return this;
		}

		public Integer getMaxEms() {
			return (Integer) getValue(MAX_EMS);
		}

		public Params setMaxEms(Integer val) {
			setValue(MAX_EMS, val);
			return this;
		}

		public Integer getMinEms() {
			return (Integer) getValue(MIN_EMS);
		}

		public Params setMinEms(Integer val) {
			setValue(MIN_EMS, val);
			return this;
		}

		public Integer getGravity() {
			return (Integer) getValue(GRAVITY);
		}

		public Params setGravity(Integer val) {
			setValue(GRAVITY, val);
			return this;
		}

		public Boolean getSingleLine() {
			return (Boolean) getValue(SINGLE_LINE);
		}

		public Params setSingleLine(Boolean val) {
			setValue(SINGLE_LINE, val);
			return this;
		}

		public Integer getLines() {
			return (Integer) getValue(LINES);
		}

		public Params setLines(Integer val) {
			setValue(LINES, val);
			return this;
		}

		public Integer getMaxLines() {
			return (Integer) getValue(MAX_LINES);
		}

		public Params setMaxLines(Integer val) {
			setValue(MAX_LINES, val);
			return this;
		}

		public Integer getMinLines() {
			return (Integer) getValue(MIN_LINES);
		}

		public Params setMinLines(Integer val) {
			setValue(MIN_LINES, val);
			return this;
		}

		public Integer getImeActionId() {
			return (Integer) getValue(IME_ACTION_ID);
		}

		public Params setImeActionId(Integer val) {
			setValue(IME_ACTION_ID, val);
			return this;
		}

		public CharSequence getImeActionLabel() {
			return (CharSequence) getValue(IME_ACTION_LABLE);
		}

		public Params setImeActionLabel(CharSequence val) {
			setValue(IME_ACTION_LABLE, val);
			return this;
		}

		public Integer getImeOptions() {
			return (Integer) getValue(IME_OPTIONS);
		}

		/**
		 * Writes under IME_OPTIONS, the same key getImeOptions reads, so it pairs with that
		 * getter.
		 */
		public Params setImePotions(Integer val) {
			setValue(IME_OPTIONS, val);
			return this;
		}

		/**
		 * Kept as Object because setValue accepts either an integer color or a ColorStateList. A
		 * value of any other type is skipped without error.
		 */
		public Object getTextColor() {
			return getValue(TEXT_COLOR);
		}

		public Params setTextColor(Object val) {
			setValue(TEXT_COLOR, val);
			return this;
		}

		public Object getLinkTextColor() {
			return getValue(LINK_TEXT_COLOR);
		}

		public Params setLinkTextColor(Object val) {
			setValue(LINK_TEXT_COLOR, val);
			return this;
		}

		public Object getHintTextColor() {
			return getValue(HINT_TEXT_COLOR);
		}

		public Params setHintTextColor(Object val) {
			setValue(HINT_TEXT_COLOR, val);
			return this;
		}

		/**
		 * Either a CharSequence, used as the hint text, or an integer taken as a string resource
		 * id. setValue ignores any other type.
		 */
		public Object getHint() {
			return getValue(HINT);
		}

		public Params setHint(Object val) {
			setValue(HINT, val);
			return this;
		}

		public Integer getHighlightColor() {
			return (Integer) getValue(HIGHTLIGHT_COLOR);
		}

		public Params setHighlightColor(Integer val) {
			setValue(HIGHTLIGHT_COLOR, val);
			return this;
		}

		/**
		 * Stored as Float. A Double or Integer placed in the map directly fails the cast when
		 * setValue reads it.
		 */
		public Float getTextSize() {
			return (Float) getValue(TEXT_SIZE);
		}

		public Params setTextSize(Float val) {
			setValue(TEXT_SIZE, val);
			return this;
		}

		public Integer getTextSizeUnit() {
			return (Integer) getValue(TEXT_SIZE_UNIT);
		}

		/**
		 * A unit constant for TextView.setTextSize(int, float), read only when a text size is also
		 * set.
		 */
		public Params setTextSizeUnit(Integer val) {
			setValue(TEXT_SIZE_UNIT, val);
			return this;
		}

		public Integer getTextDirection() {
			return (Integer) getValue(TEXT_DIRECTION);
		}

		public Params setTextDirection(Integer val) {
			setValue(TEXT_DIRECTION, val);
			return this;
		}

		public TextUtils.TruncateAt getEllipsize() {
			return (TextUtils.TruncateAt) getValue(ELLIPSIZE);
		}

		public Params setEllipsize(TextUtils.TruncateAt val) {
			setValue(ELLIPSIZE, val);
			return this;
		}

		@Override
		protected void init(List<String> regKeys, Map<String, Object> paramsMap) {
			// The base keys are registered first, then this class's keys are added.
			super.init(regKeys, paramsMap);
			initKeys(CHAR_ARRAY, START, LEN, BUFFER_TYPE, RES_ID, EMS, MAX_EMS, MIN_EMS, GRAVITY, MAX_LINES, MIN_LINES, LINES, ELLIPSIZE, TEXT_DIRECTION, HIGHTLIGHT_COLOR, HINT, HINT_TEXT_COLOR, IME_OPTIONS, IME_ACTION_LABLE, IME_ACTION_ID, TEXT_COLOR, LINK_TEXT_COLOR, TEXT_SIZE, TEXT_SIZE_UNIT, SINGLE_LINE);
		}
	}

	/**
	 * The single instance behind the static setValue. Every static call replaces its view, so
	 * afterwards it keeps a reference to the last TextView it was given.
	 */
	private static TextViewParse cacheParse = new TextViewParse();

	public TextViewParse(View targetView, Object initValue) {
		super(targetView, initValue);
		// A view that is not a TextView only logs a warning and construction still completes. Each
		// later setter goes through getView's TextView conversion.
		if (!ReflectionUtils.isType(targetView, TextView.class)) {
			GLog.command().w("view isn't instanceof TextView");
		}
	}

	public TextViewParse(View targetView) {
		this(targetView, null);
	}

	/**
	 * Builds an instance with no view, as the cached instance does. It gets its view from setView
	 * in the static setValue before any setter runs.
	 */
	public TextViewParse() {
		this(null);
	}

	/**
	 * Returns false without touching the view when targetView is not a TextView. Otherwise the
	 * result is that of the instance setValue on the shared cached instance.
	 */
	public static <Content> boolean setValue(View targetView, Content... param) {
		boolean isSuccess = false;
		if (ReflectionUtils.isType(targetView, TextView.class)) {
			cacheParse.setView(targetView);
			isSuccess = cacheParse.setValue(param);
		}
		return isSuccess;
	}

	/**
	 * Returns true only when text or ems was applied from the arguments. A null array, or a single
	 * null element, clears the text and still returns false. super.setValue runs first, then a
	 * single raw value is tried before any Params handling.
	 */
	@Override
	public <Content> boolean setValue(Content... param) {
		boolean isSuccess = false;
		if (param == null || (param.length == 1 && param[0] == null)) {
			setText(null);
		} else {
			super.setValue(param);
			isSuccess = _setValue(param);
			// Params handling runs only for a single argument that _setValue could not apply as
			// text or as a number. A Params object is neither, so it always reaches this branch.
			if (!isSuccess && param.length == 1) {
				Content tempParam = param[0];
				if (!isSuccess && ReflectionUtils.isType(tempParam, BaseViewParse.Params.class)) {
					BaseViewParse.Params params = ReflectionUtils.asType(tempParam, BaseViewParse.Params.class);
					if (ReflectionUtils.isType(tempParam, Params.class)) {
						Params viewParams = ReflectionUtils.asType(tempParam, Params.class);
						// Only one text source is applied, in the order resId, then content, then
						// char array. For example, a Params holding resId 5 and content "a" shows
						// resource 5 and ignores "a".
						if (NumberUtils.isInteger(viewParams.getResId())) {
							isSuccess = true;
							if (viewParams.getBufferType() != null) {
								setText(viewParams.getResId(), viewParams.getBufferType());
							} else {
								setText(viewParams.getResId());
							}
						} else if (viewParams.getContent() != null) {
							isSuccess = true;
							if (viewParams.getBufferType() != null) {
								setText(viewParams.getContent(), viewParams.getBufferType());
							} else {
								setText(viewParams.getContent());
							}
						} else if (viewParams.getCharArray() != null) {
							isSuccess = true;
							// start and len are unboxed to int here, so both must be set whenever
							// the char array is the chosen source, or a NullPointerException is
							// thrown.
							setText(viewParams.getCharArray(), viewParams.getStart(), viewParams.getLen());
						}
						// Ems is the only option besides text that makes the result true. A Params
						// carrying only gravity still applies it but returns false.
						if (viewParams.getEms() != null) {
							isSuccess = true;
							setEms(viewParams.getEms());
						}
						if (viewParams.getMaxEms() != null) {
							setMaxEms(viewParams.getMaxEms());
						}
						if (viewParams.getMinEms() != null) {
							setMinEms(viewParams.getMinEms());
						}
						if (viewParams.getGravity() != null) {
							setGravity(viewParams.getGravity());
						}
						if (viewParams.getLines() != null) {
							setLines(viewParams.getLines());
						}
						if (viewParams.getMaxLines() != null) {
							setMaxLines(viewParams.getMaxLines());
						}
						if (viewParams.getMinLines() != null) {
							setMinLines(viewParams.getMinLines());
						}
						if (viewParams.getSingleLine() != null) {
							// The Boolean is passed through ObjectUtils.getBoolean with true as
							// the default before being unboxed for setSingleLine.
							setSingleLine(ObjectUtils.getBoolean(viewParams.getSingleLine(), Boolean.valueOf(true)).booleanValue());
						}
						if (viewParams.getTextDirection() != null) {
							setTextDirection(viewParams.getTextDirection());
						}
						if (viewParams.getTextColor() != null) {
							// An integer color is converted through toString and Integer.valueOf.
							// A ColorStateList is applied as it is.
							if (NumberUtils.isInteger(viewParams.getTextColor())) {
								setTextColor(Integer.valueOf(viewParams.getTextColor().toString()).intValue());
							} else if (ColorStateList.class.isAssignableFrom(viewParams.getTextColor().getClass())) {
								setTextColor(ReflectionUtils.asType(viewParams.getTextColor(), ColorStateList.class));
							}
						}
						// The link and hint colors take the same two forms as the text color.
						if (viewParams.getLinkTextColor() != null) {
							if (NumberUtils.isInteger(viewParams.getLinkTextColor())) {
								setLinkTextColor(Integer.valueOf(viewParams.getLinkTextColor().toString()).intValue());
							} else if (ColorStateList.class.isAssignableFrom(viewParams.getLinkTextColor().getClass())) {
								setLinkTextColor(ReflectionUtils.asType(viewParams.getLinkTextColor(), ColorStateList.class));
							}
						}
						if (viewParams.getHintTextColor() != null) {
							if (NumberUtils.isInteger(viewParams.getHintTextColor())) {
								setHintTextColor(Integer.valueOf(viewParams.getHintTextColor().toString()).intValue());
							} else if (ColorStateList.class.isAssignableFrom(viewParams.getHintTextColor().getClass())) {
								setHintTextColor(ReflectionUtils.asType(viewParams.getHintTextColor(), ColorStateList.class));
							}
						}
						// A hint is text, or else a string resource id.
						if (viewParams.getHint() != null) {
							if (CharSequence.class.isAssignableFrom(viewParams.getHint().getClass())) {
								setHint(ReflectionUtils.asType(viewParams.getHint(), CharSequence.class));
							} else if (NumberUtils.isInteger(viewParams.getHint())) {
								setHint(Integer.valueOf(viewParams.getHint().toString()).intValue());
							}
						}
						if (viewParams.getHighlightColor() != null) {
							setHighlightColor(viewParams.getHighlightColor());
						}
						if (viewParams.getEllipsize() != null) {
							setEllipsize(viewParams.getEllipsize());
						}
						// Without a unit the size is in scaled pixels, as TextView.setTextSize(float).
						if (viewParams.getTextSize() != null) {
							if (viewParams.getTextSizeUnit() != null) {
								setTextSize(viewParams.getTextSizeUnit(), viewParams.getTextSize());
							} else {
								setTextSize(viewParams.getTextSize());
							}
						}
						if (viewParams.getImeOptions() != null) {
							setImeOptions(viewParams.getImeOptions());
						}
						// The action label goes with the action id, 0 when none is set.
						if (viewParams.getImeActionLabel() != null) {
							setImeActionLabel(viewParams.getImeActionLabel(), viewParams.getImeActionId() == null ? 0 : viewParams.getImeActionId());
						}
					} else if (params.getContent() != null) {
						isSuccess = _setValue(new Object[]{params.getContent()});
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Applies a single raw argument and returns whether it set the text. Empty arrays, or more
	 * than one argument, change nothing and return false.
	 */
	private <Content> boolean _setValue(Content... param) {
		boolean isSuccess = false;
		if (!ArrayUtils.isEmpty(param)) {
			if (param.length == 1) {
				// A CharSequence is set through toString, which drops any spans a styled
				// CharSequence carries.
				if (CharSequence.class.isAssignableFrom(param[0].getClass()) || String.class.isAssignableFrom(param[0].getClass())) {
					isSuccess = true;
					setText(param[0].toString());
				} else if (NumberUtils.isInteger(param[0].toString())) {
					isSuccess = true;
					setText(NumberUtils.getInteger(param[0]).intValue());
				}
			}
		}
		return isSuccess;
	}

	@Override
	public TextView getView() {
		// Every setter and getter below uses this conversion of the base view to TextView.
		return ReflectionUtils.asTextView(super.getView());
	}

	@Override
	public void setText(char[] text, int start, int len) {
		// Shows len characters of text starting at index start.
		getView().setText(text, start, len);
	}

	@Override
	public void setText(CharSequence text) {
		getView().setText(text);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// The buffer type decides whether the stored text stays as given or becomes spannable or
		// editable.
		getView().setText(text, type);
	}

	@Override
	public void setText(int resid) {
		getView().setText(resid);
	}

	@Override
	public void setText(int resid, TextView.BufferType type) {
		getView().setText(resid, type);
	}

	@Override
	public void setEms(int val) {
		getView().setEms(val);
	}

	@Override
	public void setGravity(int val) {
		getView().setGravity(val);
	}

	@Override
	public int getGravity() {
		return getView().getGravity();
	}

	@Override
	public void setMaxEms(int val) {
		getView().setMaxEms(val);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public int getMaxEms() {
		// Reads the view only when SystemUtils.containOfKitkat is true. Otherwise it returns
		// NumberUtils.DEFAULT_INT, so callers cannot tell that fallback apart from a real value
		// equal to it.
		return SystemUtils.containOfKitkat() ? getView().getMaxEms() : NumberUtils.DEFAULT_INT.intValue();
	}

	@Override
	public void setMinEms(int val) {
		getView().setMinEms(val);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public int getMinEms() {
		// Uses the same version check and the same DEFAULT_INT fallback as getMaxEms.
		return SystemUtils.containOfKitkat() ? getView().getMinEms() : NumberUtils.DEFAULT_INT.intValue();
	}

	@Override
	public void setMaxLines(int val) {
		getView().setMaxLines(val);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public int getMaxLines() {
		// Uses the same version check as getMaxEms and returns DEFAULT_INT when the check fails.
		return SystemUtils.containOfKitkat() ? getView().getMaxLines() : NumberUtils.DEFAULT_INT.intValue();
	}

	@Override
	public void setMinLines(int val) {
		getView().setMinLines(val);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public int getMinLines() {
		// Also falls back to DEFAULT_INT when SystemUtils.containOfKitkat is false.
		return SystemUtils.containOfKitkat() ? getView().getMinLines() : NumberUtils.DEFAULT_INT.intValue();
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
		getView().setEllipsize(where);
	}

	@Override
	public TextUtils.TruncateAt getEllipsize() {
		return getView().getEllipsize();
	}

	@Override
	public Editable getEditableText() {
		// Returns the view's editable text, which TextView provides only when its text is held as
		// an Editable.
		return getView().getEditableText();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void setTextDirection(int val) {
		// When SystemUtils.containOfKitkat is false, the direction is dropped without any log, so
		// setValue's textDirection option has no effect there.
		if (SystemUtils.containOfKitkat())
			getView().setTextDirection(val);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public int getTextDirection() {
		// Reports TEXT_DIRECTION_LTR when the version check fails, whatever was requested earlier.
		return SystemUtils.containOfKitkat() ? getView().getTextDirection() : TextView.TEXT_DIRECTION_LTR;
	}

	@Override
	public void setHighlightColor(int val) {
		getView().setHighlightColor(val);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public int getHighlightColor() {
		// Returns the fixed value 0xFFFFFF when the version check fails, instead of any color set
		// through setHighlightColor.
		return SystemUtils.containOfKitkat() ? getView().getHighlightColor() : 0xFFFFFF;
	}

	@Override
	public void setHint(CharSequence val) {
		getView().setHint(val);
	}

	@Override
	public void setHint(int val) {
		// The int is a string resource id, the same form setValue uses for an integer hint.
		getView().setHint(val);
	}

	@Override
	public CharSequence getHint() {
		return getView().getHint();
	}

	@Override
	public void setHintTextColor(ColorStateList colors) {
		getView().setHintTextColor(colors);
	}

	@Override
	public void setHintTextColor(int val) {
		getView().setHintTextColor(val);
	}

	@Override
	public ColorStateList getHintTextColors() {
		return getView().getHintTextColors();
	}

	@Override
	public int getCurrentHintTextColor() {
		// Returns the hint color for the view's current drawable state, taken from the hint color
		// list.
		return getView().getCurrentHintTextColor();
	}

	@Override
	public void setLinkTextColor(ColorStateList colors) {
		getView().setLinkTextColor(colors);
	}

	@Override
	public void setLinkTextColor(int val) {
		getView().setLinkTextColor(val);
	}

	@Override
	public ColorStateList getLinkTextColors() {
		return getView().getLinkTextColors();
	}

	@Override
	public void setTextColor(ColorStateList colors) {
		getView().setTextColor(colors);
	}

	@Override
	public void setTextColor(int val) {
		getView().setTextColor(val);
	}

	@Override
	public ColorStateList getTextColors() {
		return getView().getTextColors();
	}

	@Override
	public int getCurrentTextColor() {
		// Returns the single color in effect for the current state, while getTextColors returns
		// the whole state list.
		return getView().getCurrentTextColor();
	}

	@Override
	public void setLines(int val) {
		getView().setLines(val);
	}

	@Override
	public void setSingleLine(boolean val) {
		// Used by setValue for the singleLine key. The no-argument form below sets single-line
		// mode on.
		getView().setSingleLine(val);
	}

	@Override
	public void setSingleLine() {
		getView().setSingleLine();
	}

	@Override
	public void setTextSize(float val) {
		getView().setTextSize(val);
	}

	@Override
	public void setTextSize(int unit, float val) {
		getView().setTextSize(unit, val);
	}

	@Override
	public float getTextSize() {
		// TextView reports this size in pixels whatever unit was used to set it. For example, 14
		// set in scaled pixels reads back as 14 times the display's scaled density.
		return getView().getTextSize();
	}

	@Override
	public void setImeOptions(int val) {
		getView().setImeOptions(val);
	}

	@Override
	public int getImeOptions() {
		return getView().getImeOptions();
	}

	@Override
	public void setImeActionLabel(CharSequence label, int actionId) {
		// The id is what the editor action reports when the labelled key is pressed. setValue
		// passes 0 when no id is set.
		getView().setImeActionLabel(label, actionId);
	}

	@Override
	public CharSequence getImeActionLabel() {
		return getView().getImeActionLabel();
	}

	@Override
	public int getImeActionId() {
		return getView().getImeActionId();
	}

	@Override
	public void setMaxHeight(Integer val) {
		// The Integer is unboxed for TextView.setMaxHeight, so null throws NullPointerException.
		getView().setMaxHeight(val);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public Integer getMaxHeight() {
		// Returns 0 when the version check fails, so an unset maximum and an older release look
		// the same.
		return SystemUtils.containOfKitkat() ? getView().getMaxHeight() : 0;
	}

	@Override
	public void setMaxWidth(Integer val) {
		// Unboxes the Integer the same way as setMaxHeight.
		getView().setMaxWidth(val);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public Integer getMaxWidth() {
		// Returns 0 when SystemUtils.containOfKitkat is false, as getMaxHeight does.
		return SystemUtils.containOfKitkat() ? getView().getMaxWidth() : 0;
	}
}
