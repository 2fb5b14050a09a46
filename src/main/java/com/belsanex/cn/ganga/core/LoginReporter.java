package com.belsanex.cn.ganga.core;

import com.belsanex.cn.ganga.base.LoginInfo;

/**
 * Sends the login report on its own thread, off the UI thread.
 */
final class LoginReporter {
	final void report(LoginInfo info) {
		// Each report starts a new thread; nothing waits for or limits them.
		new Thread(new LoginRequestTask(new LoginCallback(), info)).start();
	}
}
