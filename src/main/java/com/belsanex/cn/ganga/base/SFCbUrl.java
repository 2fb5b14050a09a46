/*
 * Mutable holder of one callback URL string, null until it is assigned.
 */
package com.belsanex.cn.ganga.base;

public final class SFCbUrl {
	public String cbUrl;
}
