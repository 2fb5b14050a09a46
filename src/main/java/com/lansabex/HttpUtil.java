/*
 * Form-encodes a parameter map and POSTs it on a new thread, then passes the answer text to the
 * callback.
 */
package com.lansabex;

import java.util.HashMap;
import java.util.Map;

import sdk.yuxuan.utils.Encode;
import sdk.yuxuan.utils.Http;

public class HttpUtil {
	public static void post(final String url, final HashMap<String, String> params,
			final HttpUtilCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// The separator goes only between pairs: {a=1, b=2} gives a=1&b=2, in HashMap
					// iteration order.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(Encode.URLEncode(entry.getKey())).append('=')
							.append(Encode.URLEncode(entry.getValue()));
				}
				// Runs on the worker thread, not the UI thread.
				callback.call(Http.post(url, body.toString()));
			}
		}).start();
	}
}
