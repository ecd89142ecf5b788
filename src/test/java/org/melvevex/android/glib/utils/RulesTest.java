/*
 * Checks, without any network, the small rules that glib's requests and views rest on. These cover
 * how Request reads the success, message and content of a JSON answer, how GET parameters join
 * onto the URL, how the parcelable types rebuild after a round trip, and how AbsBaseHandler routes
 * a message that has no Bundle. They also cover how the view parsers apply or clear a value,
 * IconTextView's layout attributes, and the size and softening that FastBlur gives. Each test
 * builds its own objects, so no state is shared between tests.
 */
package org.melvevex.android.glib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kuhe.com.kuhevr.utils.FastBlur;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melvevex.android.glib.R;
import org.melvevex.android.glib.base.GParcelableImpl;
import org.melvevex.android.glib.base.GResourceData;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.inf.impl.GRelatedImpl;
import org.melvevex.android.glib.os.AbsBaseHandler;
import org.melvevex.android.glib.parse.ui.ImageViewParse;
import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.view.IconTextView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the jobs: the answer envelope, GET queries, parcels, handlers, parsers, views, the blur. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void requestReadsTheEnvelopeAndSurvivesABrokenAnswer() throws Exception {
        // One Request is reused across the blocks. Each setContent replaces the parsed answer, so
        // every block depends only on its own string.
        Request<String> request = new Request<String>("http://h/x", HttpMethod.GET);
        request.setContent("{\"success\":1,\"message\":\"好\",\"content\":{\"list\":[{\"id\":3}]}}");
        assertTrue(request.getDataSuccess());
        assertEquals("好", request.getDataMessage());
        assertEquals(3, new JSONObject(request.getDataBodyResult()).getJSONArray("list").getJSONObject(0).getInt("id"));

        // With success 0 and no content, the body is null and hasDataBody is false.
        request.setContent("{\"success\":0,\"message\":\"失败\"}");
        assertFalse(request.getDataSuccess());
        assertEquals("失败", request.getDataMessage());
        assertNull(request.getDataBodyResult());
        assertFalse(request.hasDataBody());
        // A missing message reads as null, not as empty text.
        request.setContent("{\"success\":1,\"content\":1}");
        assertNull(request.getDataMessage());

        // A body that is not JSON must give false and nulls instead of throwing.
        request.setContent("<html>502</html>");
        assertFalse(request.getDataSuccess());
        assertNull(request.getParseData());
        assertNull(request.getDataMessage());
    }

    @Test
    public void getParametersTravelInTheUrl() {
        // LinkedHashMap keeps insertion order, which is what makes the joined string fixed:
        // pageNo=2 first, then keyword=运动. The Chinese value is expected without URL encoding.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("pageNo", 2);
        params.put("keyword", "运动");
        assertEquals("pageNo=2&keyword=运动", MapUtils.toString(params));
        // setParams returns the Request itself. For GET the joined pairs follow a "?" in getUrl,
        // and after switching to POST getUrl is expected to give only the bare address.
        Request<String> request = new Request<String>("http://h/video/list", HttpMethod.GET).setParams(params);
        assertEquals("http://h/video/list?pageNo=2&keyword=运动", request.getUrl());
        assertEquals("http://h/video/list", request.setMethod(HttpMethod.POST).getUrl());
    }

    @Test
    public void parcelsRebuildTheirData() {
        Parcel parcel = Parcel.obtain();
        new GResourceData<Object, Object>(R.layout.glib_icon_text).writeToParcel(parcel, 0);
        // Rewinding to 0 makes the read start where the write began. Without it, createFromParcel
        // would read from the end of the data.
        parcel.setDataPosition(0);
        GResourceData<?, ?> back = (GResourceData<?, ?>) GParcelableImpl.CREATOR.createFromParcel(parcel);
        assertEquals(R.layout.glib_icon_text, back.getResId().intValue());

        // A target that is only Parcelable travels as its text.
        Intent target = new Intent("x");
        parcel = Parcel.obtain();
        new GRelatedImpl<Intent>(target).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // An Intent target comes back as its toString text, not as an Intent.
        assertEquals(target.toString(), GRelatedImpl.CREATOR.createFromParcel(parcel).getRelated());
    }

    @Test
    public void messageWithoutDataIsAnEmptyCommand() {
        final List<String> handled = new ArrayList<String>();
        AbsBaseHandler<String, String> handler = new AbsBaseHandler<String, String>("target") {
            @Override
            protected void onHandleCommand(String ht, int what, int arg1, int arg2, Bundle data) {
                handled.add("data");
            }

            @Override
            protected void onHandleEmptyCommand(String ht, int what, int arg1, int arg2) {
                handled.add("empty");
            }
        };
        // The arguments are what=1, arg1=0, arg2=0 and obj="target", and no Bundle is attached.
        // Only onHandleEmptyCommand may run, so the list must hold just "empty".
        handler.handleMessage(Message.obtain(handler, 1, 0, 0, "target"));
        assertEquals(Arrays.asList("empty"), handled);
    }

    @Test
    public void parsersApplyParamsAndClearOnNull() {
        Context context = RuntimeEnvironment.getApplication();
        TextView text = new TextView(context);
        text.setText("旧");
        TextViewParse.Params params = new TextViewParse.Params();
        params.setHint("提示").setTextSize(20f);
        // setHint and setTextSize chain on the Params. The size is expected in sp, so the pixel
        // size read back is 20 times scaledDensity.
        TextViewParse.setValue(text, params);
        assertEquals("提示", text.getHint().toString());
        assertEquals(20f * context.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        // Setting a null string returns false and clears the old text "旧" to empty.
        assertFalse(TextViewParse.setValue(text, (String) null));
        assertEquals("", text.getText().toString());

        ImageView image = new ImageView(context);
        ImageViewParse.Params source = new ImageViewParse.Params();
        source.setContent(R.drawable.ic_back);
        assertTrue(new ImageViewParse(image).setValue(source));
        // The shadow drawable records the resource id it was created from, which proves that
        // ic_back was loaded.
        assertEquals(R.drawable.ic_back, shadowOf(image.getDrawable()).getCreatedFromResId());
        // A null source is rejected with false.
        assertFalse(new ImageViewParse(image).setValue((Object) null));
    }

    @Test
    public void numbersAndResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(NumberUtils.isValid((String) null));
        assertEquals(context.getString(R.string.url_host), ResourceUtils.getResource(context, R.string.url_host));
    }

    @Test
    public void viewsReadTheirLayoutAndContainerAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        // glib_layout names the layout to inflate. glib_container gives the container's id as a
        // raw number, which getContainer should resolve to that child of the inflated layout.
        IconTextView view = new IconTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.glib_layout, "@layout/glib_icon_text")
                .addAttribute(R.attr.glib_container, String.valueOf(R.id.glib_title)).build());
        assertSame(view.findViewById(R.id.glib_title), view.getContainer());
        // Without a layout the view is still built, with nothing inside.
        assertEquals(0, new IconTextView(context, Robolectric.buildAttributeSet().build()).getChildCount());
    }

    @Test
    public void blurIsADownscaledSoftenedCopy() {
        // The source is 100×40 pixels, black where x<50 and white from x=50 on, so the only edge
        // runs down the middle.
        Bitmap source = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                source.setPixel(x, y, x < 50 ? Color.BLACK : Color.WHITE);
            }
        }
        // A scale of 0.3 gives 100×0.3 = 30 by 40×0.3 = 12, which the next two lines expect.
        Bitmap blurred = FastBlur.fastblur(source, 0.3f, 3);
        assertEquals(30, blurred.getWidth());
        assertEquals(12, blurred.getHeight());
        // Column 15 of 30 in the copy maps to source column 50, the edge itself. Its red channel
        // must lie strictly between 40 and 215, meaning grey rather than black or white.
        int edge = Color.red(blurred.getPixel(15, 6));
        assertTrue("grey at the edge: " + edge, edge > 40 && edge < 215);
        // Column 0 is far from the edge and must stay pure black.
        assertEquals(Color.BLACK, blurred.getPixel(0, 6));
        // The source's white pixel is unchanged, so the blur works on a copy and leaves its input
        // alone.
        assertEquals(Color.WHITE, source.getPixel(99, 0));
    }
}
