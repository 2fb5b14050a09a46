/*
 * Immutable holder of one string value, the result type that IHttpListener.response receives.
 */
package com.belsanex.cn.ganga.base;

public final class IPR {
	public final String value;

	public IPR(String value) {
		this.value = value;
	}
}
