/*
 * Result of an order request, an order id and a callback URL; DoAfter.afterSuccess receives it.
 */
package com.belsanex.cn.ganga.base;

public final class SFOrder {
	public String orderId;
	public String cbUrl;
}
