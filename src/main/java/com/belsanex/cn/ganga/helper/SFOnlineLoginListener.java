/*
 * Told of login success with the user, of login failure with a reason, and of logout.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object extra);

	void onLoginFailed(String reason, Object extra);

	void onLogout(Object extra);
}
