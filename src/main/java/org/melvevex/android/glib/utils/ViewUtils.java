/*
 * View helpers: a fixed WebView setup, null-tolerant visibility and text reading, recursive
 * collection of child views by type, and reading or writing the layout height.
 */
package org.melvevex.android.glib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View工具类
 *
 */
public final class ViewUtils {
	private ViewUtils() {
		new AssertionError();
	}

	/**
	 * 常用的WebView设置：启用JavaScript和DOM存储，按页面宽度缩放
	 */
	public static WebSettings setSimpleWebSettings(WebView webView) {
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage together let pages that keep state in localStorage work.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A wide viewport with overview mode zooms pages out so their width fits the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8");
		return settings;
	}

	/**
	 * @param visible 是否显示
	 * @param isGone 不显示时为GONE，否则为INVISIBLE
	 */
	public static void setVisibility(View view, boolean visible, boolean isGone) {
		if (view != null) {
			// visible false with isGone true gives GONE, which takes no space; with isGone false
			// it gives INVISIBLE, which keeps the space.
			view.setVisibility(visible ? View.VISIBLE : isGone ? View.GONE : View.INVISIBLE);
		}
	}

	/**
	 * TextView的文字，没有时为null
	 */
	public static CharSequence getTextViewValue(TextView textView) {
		return textView == null ? null : textView.getText();
	}

	/**
	 * 输入框的文字，去掉首尾空白
	 */
	public static CharSequence getEditTextValue(TextView textView) {
		// Returns a trimmed String, so spans and styling are dropped.
		return textView == null || textView.getText() == null ? null : textView.getText().toString().trim();
	}

	/**
	 * 输入框是否有输入（非空白）
	 */
	public static boolean hasEditTextEdited(TextView textView) {
		// A null TextView and whitespace-only input both count as not edited.
		return !StringUtils.isBlank(getEditTextValue(textView));
	}

	/**
	 * 取所有指定类型的子孙View
	 * @param deep 是否进入子ViewGroup
	 */
	public static <T extends View> List<T> getDescendants(ViewGroup parent, Class<T> type, boolean deep) {
		List<T> result = new ArrayList<T>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// A matching ViewGroup is added before its own children, giving pre-order. When deep
			// is false only direct children are checked, and parent itself is never included.
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
			if (deep && child instanceof ViewGroup) {
				result.addAll(getDescendants((ViewGroup) child, type, true));
			}
		}
		return result;
	}

	public static void setViewHeight(View view, int height) {
		setViewHeight(view, height, false);
	}

	/**
	 * @param requestLayout 是否立即重新布局
	 */
	public static void setViewHeight(View view, int height, boolean requestLayout) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// A view without layout params gets new ones with MATCH_PARENT width.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		// Assigning the params back makes the view take the new height.
		view.setLayoutParams(params);
		if (requestLayout) {
			view.requestLayout();
		}
	}

	public static int getViewHeight(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Returns the requested height, which may be MATCH_PARENT (-1) or WRAP_CONTENT (-2), not
		// the measured one. The actual height is used only when there are no params.
		return params == null ? view.getHeight() : params.height;
	}
}
