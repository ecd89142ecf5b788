/*
 * Shows a WebView in a fragment. The controller made in prepareController supplies the layout, and
 * its prepareViews finds the WebView, lets subclasses adjust the settings, chrome client and view
 * client through hooks, then loads the current URL. Every loadUrl overload ends in the
 * six-argument one, which reloads the page for a blank url, loads by address when there is no base
 * URL and otherwise loads the string as content. back walks the WebView history and, outside
 * return mode, finishes the host activity.
 */
package org.melvevex.android.glib.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.fragment.support.BaseFragmentController;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.ViewUtils;

public class WebViewFragment extends BaseFragment {

	/**
	 * A WebViewClient that passes URL loading straight to the platform's default handling.
	 */
	public static class SimpleWebViewClient extends WebViewClient {

		public SimpleWebViewClient() {}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private boolean			isPause			= false;
	/**
	 * When true, back and finishActivity never finish the host activity.
	 */
	private boolean			useReturnMode	= false;
	private WebView			webView;
	private Dialog			progress;
	/**
	 * Set by each non-blank load and by setCurrentUrl; prepareViews reads it for the first load.
	 */
	private String			currentUrl;




	/**
	 * An inner class, so each controller belongs to one fragment instance and writes that
	 * fragment's webView field.
	 */
	public abstract class WebViewFragmentController extends BaseFragmentController {

		public WebViewFragmentController(Context context) {
			super(context);
		}


		public WebViewFragmentController(Context context, Fragment fragment) {
			super(context, fragment);
		}


		/**
		 * No state is saved or restored, so the page depends on currentUrl and arguments after
		 * re-creation.
		 */
		@Override
		public void onSaveState(Bundle outState) {

		}


		@Override
		public void onRestoreState(Bundle savedInstanceState) {

		}


		@Override
		public void prepareViews(LayoutInflater inflater, View content) {
			// The hook methods below need this WebView, so it must be found first.
			WebViewFragment.this.webView = ReflectionUtils.asType(content.findViewById(R.id.glib_ui_webview), WebView.class);

			WebViewFragment.this.prepareWebSettings(ViewUtils.setSimpleWebSettings(webView));
			WebViewFragment.this.prepareWebChromeClient(webView);
			WebViewFragment.this.prepareWebViewClient(webView);

			// With arguments, data and a non-blank "glib_baseUrl", the current URL is loaded as
			// content, with encoding and fail URL from arguments and the MIME type left null so
			// the HTML resource fills it in. Otherwise it loads by address, or reloads if
			// currentUrl is blank.
			if (getArguments() != null && getData() != null) {
				if (StringUtils.isBlank(getArguments().getString("glib_baseUrl"))) {
					WebViewFragment.this.loadUrl(WebViewFragment.this.getCurrentUrl());
				} else {
					WebViewFragment.this.loadUrl(WebViewFragment.this.getCurrentUrl(), null, getArguments().getString("glib_baseUrl"), null, getArguments().getString("glib_encoding"), getArguments().getString("glib_failUrl"));
				}
			} else {
				WebViewFragment.this.loadUrl(WebViewFragment.this.getCurrentUrl());
			}
		}
	}


	@Override
	protected BaseFragmentController prepareController() {
		// The anonymous subclass adds only the fragment_webview layout.
		return new WebViewFragmentController(this.getActivity(), this) {

			@Override
			public int getLayoutId() {
				return R.layout.fragment_webview;
			}
		};
	}

	/**
	 * Returns true only when it stepped back in history. It returns false when the activity was
	 * finished, when there is no WebView, or when the current index is 0. In return mode it never
	 * finishes the activity.
	 */
	public boolean back() {
		boolean status = false;
		if (webView != null) {
			if (webView.canGoBack()) {
				WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
				// Stepping back needs an entry before the current one.
				if (mWebBackForwardList.getCurrentIndex() > 0) {
					WebHistoryItem lastItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1);
					String lastUrl = lastItem.getUrl();
					// If the previous entry's URL contains this host string, the screen ends
					// (outside return mode) instead of returning to that page.
					if (lastUrl.contains("s.click.taobao.com")) {
						if (!isUseReturnMode()) {
							finishActivity();
						}
					} else {
						webView.goBack();

						status = true;
					}

				}
			} else if (!isUseReturnMode()) {
				finishActivity();
			}
		}

		return status;
	}


	protected void finishActivity() {
		if(!isUseReturnMode()){
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else {
			// In return mode back never calls finishActivity, so the two methods cannot loop.
			back();
		}
	}


	public void loadUrl() {
		// A null url makes the final overload reload the current page.
		loadUrl(null);
	}


	private void loadUrl(String url) {
		loadUrl(url, null);
	}


	private void loadUrl(String url , WebViewClient client) {
		loadUrl(url, client, null, null, null, null);
	}


	private void loadUrl(String url , WebViewClient client , String baseUrl) {
		// Fills the MIME type, encoding and fail URL from string resources.
		loadUrl(url, client, baseUrl, AppUtils.getBaseContext().getString(R.string.glib_mimetype_html), AppUtils.getBaseContext().getString(R.string.glib_encoding_utf8), AppUtils.getBaseContext().getString(R.string.glib_baseurl));
	}


	private void loadUrl(String url , WebViewClient client , String baseUrl , String mimeType , String encoding , String failUrl) {
		if (webView != null) {
			// A blank url reloads the page and leaves currentUrl as it was.
			if (StringUtils.isBlank(url)) {
				webView.reload();
			} else {

				GLog.fooman().i(url);

				// Without a base URL, url is treated as an address.
				if (StringUtils.isBlank(baseUrl)) {
					webView.loadUrl(url);
				} else {
					baseUrl = StringUtils.isEmpty(baseUrl) ? AppUtils.getBaseContext().getString(R.string.glib_path_asset) : baseUrl;
					// Blank values fall back to string resources.
					mimeType = StringUtils.isBlank(mimeType) ? AppUtils.getBaseContext().getString(R.string.glib_mimetype_html) : mimeType;
					encoding = StringUtils.isBlank(encoding) ? AppUtils.getBaseContext().getString(R.string.glib_encoding_utf8) : encoding;
					failUrl = StringUtils.isBlank(failUrl) ? AppUtils.getBaseContext().getString(R.string.glib_baseurl) : failUrl;

					// In this branch url is content handed to the WebView, not an address.
					webView.loadDataWithBaseURL(baseUrl, url, mimeType, encoding, failUrl);
				}
				webView.requestFocus();
				// Set only after a load starts, so a null webView leaves currentUrl unchanged.
				currentUrl = url;
			}
		}

	}


	/**
	 * Empty hook; subclasses attach a chrome client here.
	 */
	protected void prepareWebChromeClient(WebView webView) {

	}


	/**
	 * Subclasses override this to handle URL loading or page completion themselves.
	 */
	protected void prepareWebViewClient(WebView webView) {
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
		});
	}


	/**
	 * Receives settings already prepared by ViewUtils.setSimpleWebSettings, for subclasses to
	 * change.
	 */
	protected void prepareWebSettings(WebSettings webSettings) {

	}


	public void setCurrentUrl(String url) {
		currentUrl = url;
	}


	public String getCurrentUrl() {
		return currentUrl;
	}


	public boolean isUseReturnMode() {
		return useReturnMode;
	}


	public void setUseReturnMode(boolean useReturnMode) {
		this.useReturnMode = useReturnMode;
	}
}
