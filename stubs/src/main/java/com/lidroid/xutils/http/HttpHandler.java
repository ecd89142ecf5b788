/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: a small working
 * replacement written from this project's calls, holding only the members that it uses.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request, run on a worker thread; its callbacks are posted to the main thread. A download
 * (target not null) writes the body to the target file and, with autoResume and a partial file,
 * asks for the rest by a Range request and appends it.
 */
public class HttpHandler<T> implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Progress is posted at most every 200 ms (and again when the last byte arrives), a fixed
     * interval here, unlike xUtils, whose RequestCallBack throttles onLoading at a rate set by
     * setRate with a default of 1000 ms.
     */
    private static final long LOADING_INTERVAL = 200;

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return null;
        }
    }

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final File target;
    private final boolean autoResume;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack, String target, boolean autoResume) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.target = target == null ? null : new File(target);
        this.autoResume = autoResume;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the request; onCancelled follows on the main thread. */
    public void cancel() {
        cancelled = true;
        state = State.CANCELLED;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            post(new Runnable() {
                public void run() {
                    callBack.onCancelled();
                }
            });
            return;
        }
        state = State.STARTED;
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        try {
            final Object result = target == null ? send() : download();
            if (result == null) {
                return;
            }
            state = State.SUCCESS;
            post(new Runnable() {
                @SuppressWarnings("unchecked")
                public void run() {
                    callBack.onSuccess(new ResponseInfo<T>((T) result));
                }
            });
        } catch (final Exception e) {
            if (cancelled) {
                postCancelled();
                return;
            }
            state = State.FAILURE;
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(String.valueOf(e), e);
            post(new Runnable() {
                public void run() {
                    callBack.onFailure(error, error.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String send() throws IOException, HttpException {
        InputStream in = open(0).getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString("UTF-8");
    }

    /** Gives null when cancelled, after posting onCancelled. */
    private File download() throws IOException, HttpException {
        long start = autoResume && target.isFile() ? target.length() : 0;
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        HttpURLConnection c = open(start);
        boolean append = start > 0 && c.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        long current = append ? start : 0;
        long length = c.getContentLength();
        final long total = length < 0 ? -1 : current + length;
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(target, append);
        try {
            byte[] buffer = new byte[8192];
            long lastPost = 0;
            int n;
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastPost >= LOADING_INTERVAL || current == total) {
                    lastPost = now;
                    postLoading(total, current);
                }
            }
        } finally {
            out.close();
        }
        if (cancelled) {
            postCancelled();
            return null;
        }
        return target;
    }

    private void postLoading(final long total, final long current) {
        if (state != State.CANCELLED) {
            state = State.LOADING;
        }
        post(new Runnable() {
            public void run() {
                // isUploading is always false because only downloads report progress in this stub,
                // unlike xUtils, which also calls onLoading while a multipart body is uploaded and
                // passes true for that phase.
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void postCancelled() {
        state = State.CANCELLED;
        post(new Runnable() {
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    private HttpURLConnection open(long rangeStart) throws IOException, HttpException {
        StringBuilder address = new StringBuilder(encode(url));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.queryParameters.entrySet()) {
                address.append(address.indexOf("?") < 0 ? '?' : '&')
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(address.toString()).openConnection();
        connection = c;
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setRequestMethod(method.name());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.headers.entrySet()) {
                c.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if (rangeStart > 0) {
            c.setRequestProperty("Range", "bytes=" + rangeStart + "-");
        }
        if (params != null && !params.fileParameters.isEmpty()) {
            writeMultipart(c, params.fileParameters);
        }
        int status = c.getResponseCode();
        if (status >= 300) {
            throw new HttpException(status + " " + c.getResponseMessage(), null);
        }
        return c;
    }

    private static void writeMultipart(HttpURLConnection c, Map<String, File> files) throws IOException {
        String boundary = "----xutils" + System.nanoTime();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = c.getOutputStream();
        for (Map.Entry<String, File> entry : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + entry.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(entry.getValue());
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    /** Percent-encodes (UTF-8) every character that may not stand in a URL as it is. */
    static String encode(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (ch < 128 && ch > ' ' && "\"<>\\^`{|}#".indexOf(ch) < 0) {
                sb.append(ch);
            } else {
                int end = Character.isHighSurrogate(ch) && i + 1 < url.length() ? i + 2 : i + 1;
                for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
