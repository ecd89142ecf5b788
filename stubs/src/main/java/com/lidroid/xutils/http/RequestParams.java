/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: a small working
 * replacement written from this project's calls, holding only the members that it uses.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Query parameters travel in the URL (for POST too); file parameters go in a multipart body. */
public class RequestParams {
    final Map<String, String> queryParameters = new LinkedHashMap<String, String>();
    final Map<String, File> fileParameters = new LinkedHashMap<String, File>();
    final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void addQueryStringParameter(String name, String value) {
        queryParameters.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        fileParameters.put(name, file);
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }
}
