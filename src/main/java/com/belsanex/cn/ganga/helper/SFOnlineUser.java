/*
 * Signed-in user: product code, channel id, channel user id and token.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineUser {
	String getProductCode();

	String getChannelId();

	String getChannelUserId();

	String getToken();
}
