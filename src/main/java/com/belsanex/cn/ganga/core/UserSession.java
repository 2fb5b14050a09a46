package com.belsanex.cn.ganga.core;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Holds the signed-in user; SdkManager sets and clears it.
 */
final class UserSession {
	private static UserSession instance;
	SFOnlineUser currentUser;

	/**
	 * Lazy singleton: creation is synchronized, but reads and writes of currentUser are not.
	 */
	static synchronized UserSession getInstance() {
		if (instance == null)
			instance = new UserSession();
		return instance;
	}
}
