/*
 * Carries one request: its URL, payload, listener, delivery tag and a map of options keyed by the
 * KEY_ constants, which handlers such as FileDownloadHandler and StreamCopyHandler read through
 * getOrDefault. Option values are stored as plain Objects, so a reader that casts to Boolean or
 * String throws ClassCastException if another type was put.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.util.DeviceInfo;
import java.util.HashMap;
import java.util.Map;

public final class RequestParams {
	public String url;
	public Object data;
	public Map extras;
	public RequestListener callback;
	public Object tag;

	public RequestParams() {
		extras = new HashMap();
	}

	/**
	 * The tag is compared by identity: passing DeviceInfo.lock stores no tag, and passing null
	 * stores the main handler from DeviceInfo instead.
	 */
	public RequestParams(String url, Object data, RequestListener callback, Object tag) {
		extras = new HashMap();
		this.url = url;
		this.data = data;
		this.callback = callback;
		if (tag == DeviceInfo.lock) {
			tag = null;
		} else if (tag == null) {
			tag = DeviceInfo.getMainHandler();
		}
		this.tag = tag;
	}

	/**
	 * Shallow copy: the new object gets its own extras map, but the option values, data, tag and
	 * callback objects are shared with this one.
	 */
	@Override
	public final Object clone() {
		RequestParams r = new RequestParams();
		r.url = url;
		r.data = data;
		r.extras.putAll(extras);
		r.tag = tag;
		r.callback = callback;
		return r;
	}

	public static final String KEY_CLOSE_OUTPUT = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_RETRY_LIMIT = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_POST_DATA = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_READ_TIMEOUT = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_RESUMABLE = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_TEMP_SUFFIX_NAME = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_META_SUFFIX = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_CONNECT_TIMEOUT = DeviceInfo.bytesToString(new byte[0]);

	public static final String KEY_RETRY_DELAY = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_FOLLOW_REDIRECTS = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_METHOD = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_DECODE_GZIP = DeviceInfo.bytesToString(new byte[0]);
	public static final String KEY_MAX_REDIRECTS = DeviceInfo.bytesToString(new byte[0]);

	static {
		DeviceInfo.bytesToString(new byte[0]);
	}

	public final void put(String key, Object value) {
		extras.put(key, value);
	}

	public final Object get(String key) {
		return extras.get(key);
	}

	/**
	 * A key mapped to null is treated the same as a missing key and yields def.
	 */
	public final Object getOrDefault(String key, Object def) {
		Object result = extras.get(key);
		return result == null ? def : result;
	}
}
