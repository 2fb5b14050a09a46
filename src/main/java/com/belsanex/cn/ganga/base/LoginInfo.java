/*
 * Mutable carrier of the three identifiers of a login; LoginField writes each one as a string with
 * a two-byte length.
 */
package com.belsanex.cn.ganga.base;

public final class LoginInfo {
	public String productCode;
	public String channelId;
	public String channelUserId;

	public LoginInfo(String productCode, String channelId, String channelUserId) {
		this.productCode = productCode;
		this.channelId = channelId;
		this.channelUserId = channelUserId;
	}
}
