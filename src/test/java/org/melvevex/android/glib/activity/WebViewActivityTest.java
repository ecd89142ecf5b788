/*
 * Starts the web page activity under Robolectric with two kinds of start intent and checks what
 * reaches its WebView through the shadow's records. In the first test the "glib_url" extra holds a
 * real address, which should arrive as a loadUrl call. The test then checks Back handling in
 * return mode, before and after a full stop and restart cycle. In the second test the same extra
 * holds HTML markup with a base URL and an encoding, which should arrive as one
 * loadDataWithBaseURL call. Each read of the view follows setup() and the inherited idle().
 */
package org.melvevex.android.glib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import kuhe.com.kuhevr.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melvevex.android.glib.R;
import org.melvevex.android.glib.activity.v4.WebViewActivity;
import org.melvevex.android.glib.fragment.v4.WebViewFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen shows the URL it was started with. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestSupport {

    @Test
    public void loadsTheGivenUrl() {
        // The expected URL is built from the same url_host resource, so the assertion compares the
        // extra's exact text with what was loaded.
        String url = RuntimeEnvironment.getApplication().getString(R.string.url_host) + "files/thumb1.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("glib_url", url);
        // setup() takes the activity through create, start and resume, so the fragment and its
        // WebView exist before the view is looked up.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        idle();
        WebView webView = activity.findViewById(R.id.glib_ui_webview);
        // getLastLoadedUrl holds only the argument of the latest loadUrl call.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // In return mode Back with no page behind stays on the screen.
        WebViewFragment page = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.glib_ui_fragment);
        // Return mode is switched on after the page has loaded. Then back() must answer false, and
        // the activity must stay open, because there is no earlier page to go back to.
        page.setUseReturnMode(true);
        assertFalse(page.back());
        assertFalse(activity.isFinishing());

        // Coming back to the screen keeps its one page, and Back then leaves.
        controller.pause().stop().restart().start().resume();
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsGivenContentOnItsBaseUrl() {
        // The glib_url extra carries markup rather than an address, with glib_baseUrl and
        // glib_encoding alongside it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("glib_url", "<p>你好</p>")
                .putExtra("glib_baseUrl", "file:///android_asset/")
                .putExtra("glib_encoding", "utf-8");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        idle();
        // The shadow keeps the three arguments of the latest loadDataWithBaseURL call as public
        // fields.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) activity.findViewById(R.id.glib_ui_webview)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", loaded.baseUrl);
        assertEquals("<p>你好</p>", loaded.data);
        assertEquals("utf-8", loaded.encoding);
    }
}
