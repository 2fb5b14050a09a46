/*
 * Callback pair for an order request: a failure message with its exception, or the order that came
 * back.
 */
package com.belsanex.cn.ganga.base;

public interface DoAfter {
	void afterFailed(String msg, Exception e);

	void afterSuccess(SFOrder order);
}
