/*
 * Decides from the URL whether it can serve a request, then builds its Response.
 */
package com.belsanex.cn.ganga.download;

interface ResponseFactory {
	boolean supports(String url);

	Response create(RequestParams request);
}
