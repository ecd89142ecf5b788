package org.melvevex.android.glib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

import kuhe.com.kuhevr.utils.FastBlur;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melvevex.android.glib.entities.http.Request;
import org.robolectric.RobolectricTestRunner;

/** The rules under the jobs: the answer envelope, GET queries, the blur. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void requestReadsTheEnvelopeAndSurvivesABrokenAnswer() throws Exception {
        Request<String> request = new Request<String>("http://h/x", HttpMethod.GET);
        request.setContent("{\"success\":1,\"message\":\"好\",\"content\":{\"list\":[{\"id\":3}]}}");
        assertTrue(request.getDataSuccess());
        assertEquals("好", request.getDataMessage());
        assertEquals(3, new JSONObject(request.getDataBodyResult()).getJSONArray("list").getJSONObject(0).getInt("id"));

        request.setContent("{\"success\":0,\"message\":\"失败\"}");
        assertFalse(request.getDataSuccess());
        assertEquals("失败", request.getDataMessage());

        request.setContent("<html>502</html>");
        assertFalse(request.getDataSuccess());
        assertNull(request.getParseData());
        assertNull(request.getDataMessage());
    }

    @Test
    public void getParametersTravelInTheUrl() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("pageNo", 2);
        params.put("keyword", "运动");
        assertEquals("pageNo=2&keyword=运动", MapUtils.toString(params));
        Request<String> request = new Request<String>("http://h/video/list", HttpMethod.GET).setParams(params);
        assertEquals("http://h/video/list?pageNo=2&keyword=运动", request.getUrl());
        assertEquals("http://h/video/list", request.setMethod(HttpMethod.POST).getUrl());
    }

    @Test
    public void blurIsADownscaledSoftenedCopy() {
        Bitmap source = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                source.setPixel(x, y, x < 50 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = FastBlur.fastblur(source, 0.3f, 3);
        assertEquals(30, blurred.getWidth());
        assertEquals(12, blurred.getHeight());
        int edge = Color.red(blurred.getPixel(15, 6));
        assertTrue("grey at the edge: " + edge, edge > 40 && edge < 215);
        assertEquals(Color.BLACK, blurred.getPixel(0, 6));
        assertEquals(Color.WHITE, source.getPixel(99, 0));
    }
}
