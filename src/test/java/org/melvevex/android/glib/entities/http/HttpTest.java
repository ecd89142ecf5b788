/*
 * Sends one GET and one POST through glib's Http to the url_host address and checks the Request
 * that comes back through the listener. Each call takes a request id, parallel arrays of parameter
 * names and values, and a Listener. The test blocks in await until a callback has stored the
 * Request, then reads the parsed success flag, message and body from it.
 */
package org.melvevex.android.glib.entities.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.exception.HttpException;

import kuhe.com.kuhevr.AppTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melvevex.android.glib.inf.command.HttpListenerInf;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** glib's Http against the backend stand-in on 127.0.0.1: the listener reads the answer from the Request. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest extends AppTestSupport {
    private static String host() {
        return RuntimeEnvironment.getApplication().getString(kuhe.com.kuhevr.R.string.url_host);
    }

    /**
     * onSuccess and onFailure both store the Request, so await returns whichever way the call
     * ends, and the assertions decide which outcome was right.
     */
    static class Listener implements HttpListenerInf<String> {
        Request<String> done;

        public void onStart(Request<String> request) {
        }

        public void onLoading(Request<String> request, long total, long current, boolean isUploading) {
        }

        public void onSuccess(Request<String> request) {
            done = request;
        }

        public void onFailure(Request<String> request, HttpException error, String msg) {
            done = request;
        }
    }

    /**
     * Returns once either callback has set done; waitFor is inherited.
     */
    private static Request<String> await(Listener listener) {
        waitFor(() -> listener.done != null);
        return listener.done;
    }

    @Test
    public void getReadsSuccessMessageAndBody() throws Exception {
        Listener listener = new Listener();
        // Names and values pair by index, admin=1 and keyword=山川. The 7 is the request id, which
        // the listener gets back from getRId.
        new Http<String>().get(host() + "user/list", 7, new String[]{"admin", "keyword"}, new Object[]{"1", "山川"}, listener);
        Request<String> request = await(listener);
        assertEquals(7, request.getRId().intValue());
        assertTrue(request.getDataSuccess());
        assertEquals("操作成功", request.getDataMessage());
        // The body comes back as JSON text. A recordCount of 1 means that exactly one user matched
        // both parameters.
        JSONObject body = new JSONObject(request.getDataBodyResult());
        assertEquals(1, body.getInt("recordCount"));
        assertEquals("山川", body.getJSONArray("list").getJSONObject(0).getString("nickname"));
    }

    @Test
    public void postSendsItsFieldsAndReadsAFailure() {
        Listener listener = new Listener();
        // The call itself completes, but the answer's success flag is expected to be false, with
        // the message telling that the user does not exist.
        new Http<String>().post(host() + "user/login", 8, new String[]{"usrOthrAuthType", "usrOthrAuthValue"}, new Object[]{"2", "无此用户"}, listener);
        Request<String> request = await(listener);
        assertFalse(request.getDataSuccess());
        assertEquals("用户不存在", request.getDataMessage());
    }
}
