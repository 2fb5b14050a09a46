/*
 * Factory that accepts only http and https URLs and builds a new Downloader for each request.
 */
package com.belsanex.cn.ganga.download;

import java.util.Locale;

/**
 * Runs http and https URLs with a Downloader.
 */
final class DefaultResponseFactory implements ResponseFactory {

	@Override
	public final boolean supports(String url) {
		String lower = url.toLowerCase(Locale.ENGLISH);
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	@Override
	public final Response create(RequestParams request) {
		return new Downloader(request);
	}
}
