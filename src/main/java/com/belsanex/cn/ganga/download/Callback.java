package com.belsanex.cn.ganga.download;

/**
 * The listener of a request and the Handler (or other object) it is told on.
 */
final class Callback {
	final RequestListener listener;
	final Object handler;

	/**
	 * Pairs a listener with its handler; neither field is checked for null.
	 */
	Callback(RequestListener listener, Object handler) {
		this.listener = listener;
		this.handler = handler;
	}
}
