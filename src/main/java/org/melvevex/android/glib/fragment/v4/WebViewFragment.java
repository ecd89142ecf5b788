/*
 * Fragment that shows a WebView and drives its loading and back navigation. Its controller's
 * prepareViews finds the WebView in the fragment_webview layout, enables cookies, applies settings
 * and installs the chrome and navigation clients, then loads currentUrl, either directly or, when
 * arguments carry a non-blank glib_baseUrl, as page data through loadDataWithBaseURL. The webView
 * and currentUrl fields are state shared by the inner controller, the loadUrl chain and back.
 * back() either steps the WebView back a page or, outside return mode, finishes the host activity.
 */
package org.melvevex.android.glib.fragment.v4;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.SystemUtils;
import org.melvevex.android.glib.utils.ViewUtils;

/**
 * 基于WebViewFragment基类
 */
public class WebViewFragment extends BaseFragment {
	private String currentUrl;
	private WebView webView;
	private Dialog progress;
	private boolean isPause = false;
	private boolean useReturnMode=false;
	

	/**
	 * Inner, non-static controller, so prepareViews writes the enclosing fragment's webView field;
	 * state save and restore are left empty.
	 */
	public abstract class WebViewFragmentController extends BaseFragmentController {

		public WebViewFragmentController(android.content.Context context, Fragment fragment) {
			super(context, fragment);
		}

		public WebViewFragmentController(android.content.Context context) {
			super(context);
		}

		@Override
		public void onSaveState(Bundle outState) {
		}

		@Override
		public void onRestoreState(Bundle savedInstanceState) {
		}

		@Override
		public void prepareViews(LayoutInflater inflater, View content) {
			// This field is what loadUrl and back use; both do nothing while it is null.
			webView = ReflectionUtils.asType(content.findViewById(R.id.glib_ui_webview), WebView.class);
			CookieManager.getInstance().setAcceptCookie(true);
			// Third-party cookie acceptance is a per-WebView setting added in Lollipop, hence the
			// version guard.
			if (SystemUtils.containOfLollipop()) {
				CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
			}
			// Settings and both clients are installed before any load so the first navigation
			// already uses them.
			prepareWebSettings(ViewUtils.setSimpleWebSettings(webView));
			prepareWebChromeClient(webView);
			prepareWebViewClient(webView);
			// With a non-blank glib_baseUrl argument, currentUrl goes to the six-argument loadUrl
			// with a null mime type, which falls back to the HTML mime-type resource; otherwise a
			// blank currentUrl just reloads.
			if (getArguments()!=null && getData()!=null) { 
				if(StringUtils.isBlank(getArguments().getString("glib_baseUrl"))){
					loadUrl(getCurrentUrl());
				}else{
					loadUrl(getCurrentUrl(), null, getArguments().getString("glib_baseUrl"),null, getArguments().getString("glib_encoding"), getArguments().getString("glib_failUrl") );
				}
			}else{
				loadUrl(getCurrentUrl());
			}
		}

	}


	@Override
	protected BaseFragmentController prepareController() {
		// Anonymous controller whose only addition is the fragment_webview layout, expected to
		// hold glib_ui_webview.
		return new WebViewFragmentController(getActivity(), this) {
			public int getLayoutId() {
				return R.layout.fragment_webview;
			}
		};
	}

	/**
	 * Returns true only when the WebView went back a page; false means nothing was consumed, and
	 * the activity may have been asked to finish (never in return mode).
	 */
	public boolean back() {
		if (webView != null) {
			if (webView.canGoBack()) {
				WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
				// Guards the index-minus-one lookup; e.g. history [A, B] at index 1 checks A, and
				// goBack happens only when A is not on the blocked host.
				if (mWebBackForwardList.getCurrentIndex() > 0) {
					String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
					// A previous entry whose URL contains this host is never returned to; the page
					// is closed instead, outside return mode.
					if (historyUrl.contains("s.click.taobao.com")) {
						if (!isUseReturnMode()) {
							finishActivity();
						}
					} else {
						webView.goBack();
						return true;
					}
				}
			} else if (!isUseReturnMode()) {
				finishActivity();
			}
		}
		return false;
	}

	protected void finishActivity(){
		if(!isUseReturnMode()){
			if(getActivity()!=null){
				getActivity().finish();
			}
		}else{
			back();
		}
	}

	public void loadUrl() {
		// A null URL makes the full loadUrl reload the current page instead of navigating.
		loadUrl(null);
	}

	private void loadUrl(String url) {
		loadUrl(url, null);
	}

	private void loadUrl(String url, WebViewClient webViewClient) {
		loadUrl(url, webViewClient, null, null, null, null);
	}

	private void loadUrl(String url, WebViewClient webViewClient, String baseUrl) {
		loadUrl(url, webViewClient, baseUrl, AppUtils.getBaseContext().getString(R.string.glib_mimetype_html), AppUtils.getBaseContext().getString(R.string.glib_encoding_utf8), AppUtils.getBaseContext().getString(R.string.glib_baseurl));
	}

	private void loadUrl(String url, WebViewClient webViewClient, String baseUrl, String mimeType, String encoding, String failUrl) {
		if (webView != null) {
			if (StringUtils.isBlank(url)) {
				webView.reload();
			} else {
				GLog.fooman().i(url);
				// Without a base URL the string is fetched as a URL; with one it is handed to
				// loadDataWithBaseURL as the page content, with failUrl filling the history-URL
				// position.
				if (StringUtils.isBlank(baseUrl)) {
					webView.loadUrl(url);
				} else {
					if (StringUtils.isEmpty(baseUrl)) baseUrl = AppUtils.getBaseContext().getString(R.string.glib_path_asset);
					if (StringUtils.isBlank(mimeType)) mimeType = AppUtils.getBaseContext().getString(R.string.glib_mimetype_html);
					if (StringUtils.isBlank(encoding)) encoding = AppUtils.getBaseContext().getString(R.string.glib_encoding_utf8);
					if (StringUtils.isBlank(failUrl)) failUrl = AppUtils.getBaseContext().getString(R.string.glib_baseurl);
					webView.loadDataWithBaseURL(baseUrl, url, mimeType, encoding, failUrl);
				}
				webView.requestFocus();
				// currentUrl is recorded only after a non-blank load, so a later prepareViews
				// reloads this address.
				currentUrl = url;
			}
		}
	}

	protected void prepareWebChromeClient(WebView webView) {
		webView.setWebChromeClient(new WebChromeClient());
	}

	public static class SimpleWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

	}
	protected void prepareWebViewClient(WebView web) {
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				GLog.fooman().i(url);
				// Returning false lets the WebView load http and https pages itself.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}
				// Non-http schemes are handed to an external app
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// BROWSABLE category and a cleared component limit the intent to activities
					// that accept browser links; any failure, such as no matching app, is
					// swallowed and the URL still counts as handled.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					startActivity(intent);
				} catch (Exception e) {
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * JavaScript, window opening and DOM storage are enabled on top of whatever
	 * ViewUtils.setSimpleWebSettings applied.
	 */
	protected void prepareWebSettings(WebSettings webSettings) {
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
	}

	/**
	 * 设置当前URL
	 * 
	 * @param currentUrl
	 *            the currentUrl to set
	 */
	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}



	/**
	 * 取得currentUrl.
	 * 
	 * @return the currentUrl
	 */
	public String getCurrentUrl() {
		return currentUrl;
	}

	public boolean isUseReturnMode() {
		return useReturnMode;
	}

	/**
	 * Return mode keeps back and finishActivity from closing the host activity.
	 */
	public void setUseReturnMode(boolean useReturnMode) {
		this.useReturnMode = useReturnMode;
	}



}
