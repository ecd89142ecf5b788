/*
 * Checks whether strings or objects read as integers or decimals, and parses objects into boxed
 * Long, Float or Integer values with a fallback. The Object overloads call toString and pass the
 * text to the String versions, so null input gives false or the default. Parse errors are caught
 * and turned into false or the default rather than thrown.
 */
package org.melvevex.android.glib.utils;

/**
 * @ClassName: NumberUtils
 * 
 * 
 */
public final class NumberUtils {
	private NumberUtils() {
		new AssertionError();
	}
	
	/**
	 * 判断输入对象是否是整数
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isInteger(String str) {
		// Integer.decode also accepts a sign and hex or octal prefixes, so "-0x1F" counts as an
		// integer, while "1.5", "08" (invalid octal) and values beyond int range give false.
		boolean bInt = false;
		try {
			if (StringUtils.isBlank(str))
				return false;
			Integer.decode(str);
			bInt = true;
		} catch (final NumberFormatException e) {
			// Suppress exception
		}
		return bInt;
	}
	
	/**
	 * 判断输入对象是否是整数
	 * 
	 * @param val
	 * @return
	 */
	public static boolean isInteger(Object val) {
		if (val == null)
			return false;
		return isInteger(val.toString());
	}
	
	/**
	 * @描述 判断输入对象是否是浮点数
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isDouble(final String value) {
		boolean bDouble = false;
		try {
			if (value == null)
				return false;
			Double.parseDouble(value);
			// A parsed value counts only when it contains a dot: "1.5" and "3." give true, while
			// "1e5", "NaN" and "7" give false even though they parse.
			if (value.contains(".")) {
				bDouble = true;
			}
		} catch (final NumberFormatException e) {
			// Suppress exception
		}
		return bDouble;
	}
	
	/**
	 * @描述 判断输入对象是否是浮点数
	 * 
	 * @param val
	 * @return
	 */
	public static boolean isDouble(final Object val) {
		if (val == null)
			return false;
		return isDouble(val.toString());
	}
	
	/**
	 * @描述 判断输入字符串是否 是 整数，或 浮点数
	 * @param value
	 * @return
	 */
	public static boolean isValid(final String value) {
		// Values that pass neither check, such as "1e5", count as invalid.
		return isInteger(value) || isDouble(value);
	}
	
	public static <EveryType> boolean isValid(final EveryType value) {
		return value == null ? false : isValid(value.toString());
	}
	
	public static Long getLong(Object val, final Long defaultVal) {
		// A null default falls back to 0. Blank text, or text Long.valueOf rejects such as "1.5"
		// or "0x10", returns the fallback.
		Long ret = defaultVal == null ? DEFAULT_LONG : defaultVal;
		if (val != null) {
			final String str = val.toString();
			if (!StringUtils.isBlank(str)) {
				try {
					ret = Long.valueOf(str);
				}
				catch (final NumberFormatException e) {
					// Suppress exception
				}
			}
		}
		return ret;
	}
	
	public static final Long DEFAULT_LONG = Long.valueOf(0L);
	
	public static Long getLong(Object val, final long defaultVal) {
		return getLong(val, Long.valueOf(defaultVal));
	}
	
	public static Long getLong(Object val) {
		return getLong(val, DEFAULT_LONG);
	}
	
	public static Float getFloat(Object val, final Float defaultVal) {
		Float ret = defaultVal == null ? DEFAULT_FLOAT : defaultVal;
		if (val != null) {
			try {
				// There is no blank check here: blank text makes Float.valueOf throw, and the
				// fallback is returned.
				ret = Float.valueOf(val.toString());
			}
			catch (final NumberFormatException e) {
				// Suppress exception
			}
		}
		return ret;
	}
	
	public static final Float DEFAULT_FLOAT = Float.valueOf(0.0F);
	
	public static Float getFloat(Object val, final float defaultVal) {
		return getFloat(val, Float.valueOf(defaultVal));
	}
	
	public static Float getFloat(Object val) {
		return getFloat(val, DEFAULT_FLOAT);
	}
	
	public static Integer getInteger(Object val, final Integer defaultVal) {
		Integer ret = defaultVal == null ? DEFAULT_INT : defaultVal;
		if (val != null) {
			final String str = val.toString();
			if (!StringUtils.isBlank(str)) {
				try {
					ret = Integer.valueOf(str);
				}
				catch (final NumberFormatException e) {
					// Suppress exception
				}
			}
		}
		return ret;
	}
	
	/**
	 * This is the fallback used by getInteger when the default is missing or null, so unparsable
	 * input yields -9999 rather than 0.
	 */
	public static final Integer DEFAULT_INT = Integer.valueOf(-9999);
	
	public static Integer getInteger(Object val, final int defaultVal) {
		return getInteger(val, Integer.valueOf(defaultVal));
	}
	
	public static Integer getInteger(Object val) {
		return getInteger(val, DEFAULT_INT);
	}
	
}
