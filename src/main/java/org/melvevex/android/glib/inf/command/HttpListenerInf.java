/*
 * Callbacks for the stages of an HTTP request, each receiving the Request typed by its body.
 */
package org.melvevex.android.glib.inf.command;

import com.lidroid.xutils.exception.HttpException;

import org.melvevex.android.glib.entities.http.Request;

public interface HttpListenerInf<DataBody> {

	public void onStart(Request<DataBody> request);
	
	/**
	 * total and current give progress, and isUploading tells an upload from a download.
	 */
	public void onLoading(Request<DataBody> request,long total, long current, boolean isUploading);
	
	public void onSuccess(Request<DataBody> request);
	
	public void onFailure(Request<DataBody> request, HttpException error, String msg);
	
}
