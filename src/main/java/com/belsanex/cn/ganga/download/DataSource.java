/*
 * Base for response handlers: beforeConnect is final and only forwards to onRequest, so subclasses
 * prepare the connection in onRequest and still implement onResponse from ResponseListener. The
 * static names are built from byte arrays through DeviceInfo.bytesToString when the class loads
 * and are package-private, so handlers in this package can read them.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.util.DeviceInfo;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the handlers that store a response body, with the names they read.
 */
public abstract class DataSource implements ResponseListener {
	/**
	 * Each name is decoded once, at class initialization, and is shared by every subclass.
	 */
	static final String DECODER_CLASS_NAME = DeviceInfo.bytesToString(new byte[0]);
	static final String GZIP_ENCODING = DeviceInfo.bytesToString(new byte[0]);
	static final String DECODER_ENCODING = DeviceInfo.bytesToString(new byte[0]);
	static final String REJECTED_ENCODING = DeviceInfo.bytesToString(new byte[0]);
	static final String IF_RANGE_HEADER = DeviceInfo.bytesToString(new byte[0]);
	static final String RANGE_HEADER = DeviceInfo.bytesToString(new byte[0]);
	static final String RANGE_PREFIX = DeviceInfo.bytesToString(new byte[0]);
	static final String RANGE_UNIT = DeviceInfo.bytesToString(new byte[0]);
	static final String ETAG_HEADER = DeviceInfo.bytesToString(new byte[0]);
	static final String LAST_MODIFIED_HEADER = DeviceInfo.bytesToString(new byte[0]);
	static final String MD5_HEADER = DeviceInfo.bytesToString(new byte[0]);
	static final String CONTENT_RANGE_HEADER = DeviceInfo.bytesToString(new byte[0]);

	/**
	 * Receives every beforeConnect call unchanged, with the connection, the request's parameters
	 * and the URL being fetched.
	 */
	public abstract void onRequest(HttpURLConnection connection, RequestParams request, URL url);

	/**
	 * Final, so no subclass can skip onRequest by overriding this method.
	 */
	@Override
	public final void beforeConnect(HttpURLConnection connection, RequestParams request, URL url) {
		onRequest(connection, request, url);
	}
}
