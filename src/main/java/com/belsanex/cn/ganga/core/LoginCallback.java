/*
 * Listener given to the login request task; the state the request ends in is only written to the
 * debug log under tag "ga", and nothing else reacts to it.
 */
package com.belsanex.cn.ganga.core;

import com.belsanex.cn.ganga.download.DeliveryEvent;
import com.belsanex.cn.ganga.download.RequestListener;
import com.belsanex.cn.ganga.download.ResponseDispatcher;
import com.belsanex.cn.ganga.util.DebugLog;

/**
 * Listener of the login report; the answer is only logged.
 */
final class LoginCallback implements RequestListener {
	static final byte[] LOGIN_URL = new byte[0];
	ResponseDispatcher dispatcher = new ResponseDispatcher();

	@Override
	public final void onStateChanged(DeliveryEvent e) {
		DebugLog.debug("ga", "login " + e);
	}
}
