/*
 * Holds the order URL constant as a byte array rather than a string literal.
 */
package com.belsanex.cn.ganga.base;

public final class SFConst {
	public static final byte[] ORDER_URL = new byte[0];
}
