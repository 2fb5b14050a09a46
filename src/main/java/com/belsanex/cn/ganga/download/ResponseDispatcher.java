/*
 * Picks the first registered factory whose supports check accepts the request URL, creates a
 * Response from it and optionally starts it. A DefaultResponseFactory is registered on
 * construction, and dispatch returns null when no factory matches.
 */
package com.belsanex.cn.ganga.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResponseDispatcher {
	private List factories = new ArrayList();
	
	public ResponseDispatcher() {
		factories.add(new DefaultResponseFactory());
	}

	public final Response dispatch(RequestParams request, boolean autoExecute) {
		for (Iterator i = factories.iterator(); i.hasNext();) {
			ResponseFactory factory = (ResponseFactory) i.next();
			if (factory.supports(request.url)) {
				Response response = factory.create(request);
				if (autoExecute) {
					response.start();
				}
				return response;
			}
		}
		return null;
	}

}
