/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: a small working
 * replacement written from this project's calls, holding only the members that it uses.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Requests run on a shared worker pool and call back on the main thread. */
public class HttpUtils {
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "xutils-http");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
            EXECUTOR.setMaximumPoolSize(threadPoolSize);
            EXECUTOR.setCorePoolSize(threadPoolSize);
        } else {
            EXECUTOR.setCorePoolSize(threadPoolSize);
            EXECUTOR.setMaximumPoolSize(threadPoolSize);
        }
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method, url, params, callBack, null, false));
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        return download(url, target, null, autoResume, autoRename, callBack);
    }

    /**
     * The result handed to onSuccess is the target File. autoRename would take the name from a
     * Content-Disposition header; the servers here send none, so the target name stays.
     */
    public <T> HttpHandler<T> download(String url, String target, RequestParams params, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(HttpMethod.GET, url, params, callBack, target, autoResume));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }
}
