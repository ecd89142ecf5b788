/*
 * Describes a file download as a Request whose target path, auto-resume flag and auto-rename flag
 * live in the same keyed value store as the URL and method. Http checks for this type and hands
 * these values to the xUtils download call instead of a plain send.
 */
package org.melvevex.android.glib.entities.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.utils.StringUtils;

public class DownloadRequest<DataBody> extends Request<DataBody> {
	/**
	 * Uses GET when no method is given.
	 */
	public DownloadRequest(String url, String savePath) {
		this(url, savePath, HttpMethod.GET);
	}

	public DownloadRequest(String url, String savePath, HttpMethod method) {
		super(url, method);
		this.setTargetPath(savePath);
	}

	public static String TARGET_PATH = "targetPath";
	public static String AUTO_RESUME = "autoResume";
	public static String AUTO_RENAME = "autoRename";

	protected void init(List<String> keys, Map<String, Object> attrs) {
		super.init(keys, attrs);
		initKeys(TARGET_PATH, AUTO_RENAME, AUTO_RESUME);
	}

	public String getTargetPath() {
		return (String) this.getValue(TARGET_PATH);
	}

	public DownloadRequest<DataBody> setTargetPath(String val) {
		this.setValue(TARGET_PATH, val);
		return this;
	}

	/**
	 * A flag that was never set reads as false. Otherwise the stored value's text is parsed, so
	 * Boolean.TRUE or the string "true" gives true and any other text gives false.
	 */
	public Boolean getAutoResume() {
		return StringUtils.isBlank((Object) this.getValue(AUTO_RESUME)) ? false : Boolean.valueOf(this.getValue(AUTO_RESUME).toString());
	}

	public DownloadRequest<DataBody> setAutoResume(Boolean val) {
		this.setValue(AUTO_RESUME, val);
		return this;
	}

	public Boolean getAutoRename() {
		return StringUtils.isBlank((Object) this.getValue(AUTO_RENAME)) ? false : Boolean.valueOf(this.getValue(AUTO_RENAME).toString());
	}

	public DownloadRequest<DataBody> setAutoRename(Boolean val) {
		this.setValue(AUTO_RENAME, val);
		return this;
	}
}
