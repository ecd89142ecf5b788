package org.melvevex.android.glib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import kuhe.com.kuhevr.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melvevex.android.glib.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14: the web page screen shows the URL it was started with. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestSupport {

    @Test
    public void loadsTheGivenUrl() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.url_host) + "files/thumb1.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), org.melvevex.android.glib.activity.v4.WebViewActivity.class)
                .putExtra("glib_url", url);
        org.melvevex.android.glib.activity.v4.WebViewActivity activity =
                Robolectric.buildActivity(org.melvevex.android.glib.activity.v4.WebViewActivity.class, intent).setup().get();
        idle();
        WebView webView = activity.findViewById(R.id.glib_ui_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
