/*
 * Holds the channel version constant as a byte array rather than a string literal.
 */
package com.belsanex.cn.ganga.base;

public final class SFChannelConst {
	public static final byte[] VERSION = new byte[0];
}
