package com.belsanex.cn.ganga.download;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Takes part in a Downloader's request: before it connects, and with a successful answer.
 */
interface ResponseListener {
	/**
	 * Request headers must be set here, because HttpURLConnection rejects them after connecting.
	 */
	void beforeConnect(HttpURLConnection connection, RequestParams request, URL url);

	void onResponse(HttpURLConnection connection);
}
