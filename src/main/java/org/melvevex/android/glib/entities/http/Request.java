/*
 * Holds an HTTP request's URL, method, params and headers as keyed values in a GBaseData store,
 * and after a response holds the body as its content. The params and header maps are created
 * lazily on first access. After a response, the data helpers read the content as a JSON object and
 * pull the success flag, message and a body field out of it.
 */
package org.melvevex.android.glib.entities.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.utils.ArrayUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.JSONUtils;
import org.melvevex.android.glib.utils.MapUtils;
import org.melvevex.android.glib.utils.StringUtils;

public class Request<DataBody> extends GBaseData<String> {
	public static final String URL = "reqUrl";
	public static final String PARAMS = "reqParams";
	public static final String METHOD = "reqMethod";
	public static final String HEADER = "header";
	/**
	 * Name of the JSON field read as the data body when no other key has been set.
	 */
	public final String KEY_DEFAULT_DATA_BODY = "content";
	private String mDataBodyKey = KEY_DEFAULT_DATA_BODY;

	public Request(String url, HttpMethod method) {
		this.setUrl(url).setMethod(method);
	}

	protected void init(List<String> keys, Map<String, Object> attrs) {
		super.init(keys, attrs);
		initKeys(URL, PARAMS, METHOD, HEADER);
	}

	public HttpMethod getMethod() {
		return (HttpMethod) this.getValue(METHOD);
	}

	public Request<DataBody> setMethod(HttpMethod value) {
		this.setValue(METHOD, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getParams() {
		if (!hasParams()) {
			this.setValue(PARAMS, new HashMap<String, Object>());
		}
		return (Map<String, Object>) this.getValue(PARAMS);
	}

	public Request<DataBody> setParams(Map<String, Object> value) {
		this.setValue(PARAMS, value);
		return this;
	}

	public Request<DataBody> addParam(String key, Object value) {
		this.getParams().put(key, value);
		return this;
	}

	/**
	 * Adds nothing and returns null when either array is null or empty or their lengths differ.
	 * Otherwise each key is paired with the value at the same index.
	 */
	public Request<DataBody> addParam(String[] key, Object[] value) {
		if (!ArrayUtils.isEmpty(key) && !ArrayUtils.isEmpty(value) && key.length == value.length) {
			for (int i = 0; i < key.length; i++) {
				this.addParam(key[i], value[i]);
			}
		} else {
			GLog.command().e("两个参数长度不一致或为空");
			return null;
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getHeader() {
		if (!hasHeaders()) {
			this.setValue(HEADER, new HashMap<String, Object>());
		}
		return (Map<String, Object>) this.getValue(HEADER);
	}

	public Request<DataBody> addHeader(String key, Object value) {
		this.getHeader().put(key, value);
		return this;
	}

	public Request<DataBody> addHeader(String[] key, Object[] value) {
		if (!ArrayUtils.isEmpty(key) && !ArrayUtils.isEmpty(value) && key.length == value.length) {
			for (int i = 0; i < key.length; i++) {
				this.addHeader(key[i], value[i]);
			}
		} else {
			GLog.command().e("两个参数长度不一致或为空");
			return null;
		}
		return this;
	}

	/**
	 * An empty map is only logged as an error; the merge still runs.
	 */
	public Request<DataBody> addHeader(Map<String, Object> header) {
		if (MapUtils.isEmpty(header)) {
			GLog.command().e("参数或为空");
		}
		this.getHeader().putAll(header);
		return this;
	}

	public boolean hasHeaders() {
		return !MapUtils.isEmpty((Map<?, ?>) this.getValue(HEADER));
	}

	public boolean hasParams() {
		return !MapUtils.isEmpty((Map<?, ?>) this.getValue(PARAMS));
	}

	/**
	 * POST keeps the bare URL because Http sends POST params through RequestParams. Any other
	 * method with params gets "?" plus MapUtils.toString of the params appended.
	 */
	public String getUrl() {
		return this.getMethod() == HttpMethod.POST ? (String) this.getValue(URL)
				: hasParams() ? (String) this.getValue(URL) + "?" + MapUtils.toString(this.getParams()) : (String) this.getValue(URL);
	}

	public Request<DataBody> setUrl(String value) {
		this.setValue(URL, value);
		return this;
	}

	/**
	 * Returns null when the content is blank or cannot be parsed as JSON. The parse is redone on
	 * every call, so getDataMessage and getDataBodyResult each parse up to three times.
	 */
	public Map<String, String> getParseData() {
		String body = (String) this.getContent();
		Map<String, String> result = null;
		if (!StringUtils.isBlank(body)) {
			try {
				result = JSONUtils.getMap(body, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * True only when the content's "success" field is the integer 1; a missing field counts as 0.
	 */
	public boolean getDataSuccess() {
		String body = (String) this.getContent();
		return JSONUtils.getInt(body, "success", 0) == 1;
	}

	public String getDataMessage() {
		return !MapUtils.isEmpty(getParseData()) && !StringUtils.isBlank(getParseData().get("message")) ? String.valueOf(getParseData().get("message")) : null;
	}

	public String getDataBodyResult() {
		return getDataBodyResult(null);
	}

	/**
	 * A non-blank key replaces the stored body key, so it also applies to later calls made without
	 * a key; a null or blank key keeps the current one. The field must be non-blank to be
	 * returned, otherwise the result is null.
	 */
	public String getDataBodyResult(String key) {
		setDataBodyKey(StringUtils.isBlank(key) ? getDataBodyKey() : key);
		return !MapUtils.isEmpty(getParseData()) && !StringUtils.isBlank(getParseData().get(getDataBodyKey())) ? String.valueOf(getParseData().get(getDataBodyKey())) : null;
	}

	public boolean hasDataBody() {
		return getDataBodyResult() != null;
	}

	/**
	 * Always returns null here.
	 */
	public DataBody getDataBody() {
		return null;
	}

	/**
	 * Falls back to "content" when the stored key is blank.
	 */
	public String getDataBodyKey() {
		return StringUtils.isBlank(mDataBodyKey) ? KEY_DEFAULT_DATA_BODY : mDataBodyKey;
	}

	public void setDataBodyKey(String mDataBodyKey) {
		this.mDataBodyKey = mDataBodyKey;
	}

}
