/*
 * Sends HTTP requests through xUtils HttpUtils and routes each result back to a listener. The get,
 * post, request and download methods wrap a Request and a listener in an AppRequestCallBack and
 * hand it to requestBase. requestBase turns the request's params and headers into RequestParams
 * and then chooses between send and download. The last callback and the last HttpUtils are kept in
 * fields, so requestBase(null) reuses the previous callback. AppRequestCallBack stores the
 * response on the Request before forwarding each xUtils event to the listener.
 */
package org.melvevex.android.glib.entities.http;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.Map;

import org.melvevex.android.glib.inf.command.HttpListenerInf;
import org.melvevex.android.glib.inf.impl.GContextImpl;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;

public class Http<DataBody> extends GContextImpl<Context> {
	private HttpUtils xutilsHttp;
	private String host;

	/**
	 * Uses the given callback and remembers it, or reuses the remembered one when passed null;
	 * with neither, it throws. A new HttpUtils is created on every call and stored only after
	 * dispatch.
	 */
	public Http<DataBody> requestBase(AppRequestCallBack<DataBody> callBack) {
		if (callBack == null) {
			callBack = this.getCallBack();
		} else {
			setCallBack(callBack);
		}
		if (getCallBack() == null) {
			throw new java.lang.IllegalArgumentException(AppUtils.getErrorDescriptNotNull("callBack", getContext()));
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = null;
		Request<?> req = callBack.getRequest();
		StringBuilder sb = null;
		// Params go into RequestParams only for POST, because for other methods Request.getUrl
		// already appends them to the URL. File values become body parts; every other value is
		// added as a query string parameter in its string form.
		if (req.hasParams() && req.getMethod() == HttpMethod.POST) {
			sb = new StringBuilder();
			params = new RequestParams();
			for (Map.Entry<String, Object> entry : req.getParams().entrySet()) {
				Object v = entry.getValue();
				if (v instanceof File) {
					params.addBodyParameter(entry.getKey(), (File) v);
				} else {
					params.addQueryStringParameter(entry.getKey(), String.valueOf(v));
				}
				// sb only feeds the log line below, and entries are joined without separators, so
				// a=1 and b=2 log as a:1b:2 in map iteration order.
				sb.append(entry.getKey()).append(":").append(v);
			}
		}
		// Headers create a RequestParams even without POST params, which changes the branch taken
		// below.
		if (req.hasHeaders()) {
			if (params == null) {
				params = new RequestParams();
			}
			for (Map.Entry<String, Object> entry : req.getHeader().entrySet()) {
				params.setHeader(entry.getKey(), entry.getValue().toString());
			}
		}
		GLog.command().d("<request url>" + req.getUrl() + ",method:" + req.getMethod());
		GLog.command().d("<request params>" + (sb == null ? "为空" : sb.toString()));
		if (!ReflectionUtils.isType(req, DownloadRequest.class)) {
			if (req.getMethod() == HttpMethod.GET) {
				if (params != null) {
					http.send(req.getMethod(), req.getUrl(), params, callBack);
				} else {
					http.send(req.getMethod(), req.getUrl(), callBack);
				}
			} else if (params == null) {
				http.send(req.getMethod(), req.getUrl(), callBack);
			} else {
				http.send(req.getMethod() == HttpMethod.POST ? req.getMethod() : HttpMethod.POST, req.getUrl(), params, callBack);
			}
		} else {
			// Passes the target path and both flags. params is null here unless the download has
			// headers or is a POST with params.
			DownloadRequest<?> dreq = ReflectionUtils.asType(req, DownloadRequest.class);
			http.download(req.getUrl(), dreq.getTargetPath(), params, dreq.getAutoResume(), dreq.getAutoRename(), callBack);
		}
		setXutilsHttp(http);
		return this;
	}

	@SuppressWarnings("unchecked")
	public Http post(String url, int requestId, HttpListenerInf<DataBody> listener) {
		return this.request(url, requestId, url, HttpMethod.POST, null, null, listener);
	}

	@SuppressWarnings("unchecked")
	public Http post(String url, HttpListenerInf<DataBody> listener) {
		// Derives the request id from url.hashCode(), so two calls with the same URL share an id.
		return this.request(url, url.hashCode(), url, HttpMethod.POST, null, null, listener);
	}

	@SuppressWarnings("unchecked")
	public Http get(String url, int requestId, String[] paramKeys, Object[] paramValues, HttpListenerInf<DataBody> listener) {
		return this.request(url, requestId, url, HttpMethod.GET, paramKeys, paramValues, listener);
	}

	public Http get(String url, int requestId, HttpListenerInf<DataBody> listener) {
		return this.request(url, requestId, url, HttpMethod.GET, null, null, listener);
	}

	public Http get(String url, HttpListenerInf<DataBody> listener) {
		return this.request(url, url.hashCode(), url, HttpMethod.GET, null, null, listener);
	}

	@SuppressWarnings("unchecked")
	public Http post(String url, int requestId, String[] paramKeys, Object[] paramValues, HttpListenerInf<DataBody> listener) {
		return this.request(url, requestId, url, HttpMethod.POST, paramKeys, paramValues, listener);
	}

	@SuppressWarnings("unchecked")
	public Http request(String url, int requestId, String requestName, HttpMethod httpMethod, String[] paramKeys, Object[] paramValues, HttpListenerInf<DataBody> listener) {
		if (StringUtils.isBlank(url)) {
			throw new java.lang.IllegalArgumentException(AppUtils.getErrorDescriptNotNull("url", getContext()));
		}
		Request<DataBody> req = new Request<DataBody>(url, HttpMethod.POST);
		req.setRId(requestId);
		req.setName(requestName);
		req.setMethod(httpMethod);
		req.addParam(paramKeys, paramValues);
		return this.request(req, listener);
	}

	/**
	 * Wraps the request and listener in a fresh AppRequestCallBack, which requestBase then keeps
	 * as the remembered callback.
	 */
	public Http request(Request<DataBody> request, HttpListenerInf<DataBody> listener) {
		if (request == null) {
			throw new java.lang.IllegalArgumentException(AppUtils.getErrorDescriptNotNull("request", getContext()));
		}
		this.requestBase(new AppRequestCallBack<DataBody>(getContext(), request, listener));
		return this;
	}

	/**
	 * Takes the same path as request; requestBase recognises the DownloadRequest type and calls
	 * download instead of send.
	 */
	public Http download(DownloadRequest<DataBody> request, HttpListenerInf<DataBody> listener) {
		if (request == null) {
			throw new java.lang.IllegalArgumentException(AppUtils.getErrorDescriptNotNull("request", getContext()));
		}
		this.requestBase(new AppRequestCallBack<DataBody>(getContext(), request, listener));
		return this;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public HttpUtils getXutilsHttp() {
		return xutilsHttp;
	}

	public void setXutilsHttp(HttpUtils xutilsHttp) {
		this.xutilsHttp = xutilsHttp;
	}

	/**
	 * Last callback given to requestBase, reused when requestBase is called with null.
	 */
	private AppRequestCallBack<DataBody> callBack;

	/**
	 * Adapts xUtils callback events to HttpListenerInf, passing the Request with each event. When
	 * neither a listener nor an implementing context is present, every event is dropped without
	 * notice.
	 */
	public class AppRequestCallBack<DataBody> extends RequestCallBack<Object> {
		private Context mContext;
		private Request<DataBody> mRequest;
		private HttpListenerInf<DataBody> listener;

		public AppRequestCallBack(Context context, Request<DataBody> request) {
			this.setRequest(request);
			this.setContext(context);
		}

		public AppRequestCallBack(Context context, Request<DataBody> request, HttpListenerInf<DataBody> listener) {
			this.setRequest(request);
			this.setContext(context);
			this.setListener(listener);
		}

		@Override
		public void onStart() {
			if (getBaseListener() != null) {
				getBaseListener().onStart(getRequest());
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			if (getBaseListener() != null) {
				getBaseListener().onLoading(getRequest(), total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<Object> responseInfo) {
			// Stores the raw result on the Request first, so the listener can read it through
			// getContent and Request's parse helpers.
			if (getRequest() != null) {
				getRequest().setContent(responseInfo.result);
			}
			GLog.command().d("<on success> response content:" + getRequest().getContent());
			if (getBaseListener() != null) {
				getBaseListener().onSuccess(getRequest());
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (getBaseListener() != null) {
				getBaseListener().onFailure(getRequest(), error, msg);
			}
		}

		public Context getContext() {
			return mContext;
		}

		// Falls back to the context when it implements the listener itself.
		public HttpListenerInf<DataBody> getBaseListener() {
			return getListener() != null ? getListener() : getContext() instanceof HttpListenerInf ? (HttpListenerInf<DataBody>) getContext() : null;
		}

		public void setContext(Context mContext) {
			this.mContext = mContext;
		}

		public Request<DataBody> getRequest() {
			return mRequest;
		}

		public void setRequest(Request<DataBody> mRequest) {
			this.mRequest = mRequest;
		}

		public HttpListenerInf<DataBody> getListener() {
			return listener;
		}

		public void setListener(HttpListenerInf<DataBody> listener) {
			this.listener = listener;
		}
	}

	public AppRequestCallBack<DataBody> getCallBack() {
		return callBack;
	}

	public void setCallBack(AppRequestCallBack<DataBody> callBack) {
		this.callBack = callBack;
	}

}
