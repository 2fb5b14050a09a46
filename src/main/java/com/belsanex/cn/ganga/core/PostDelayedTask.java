/*
 * Runs on the UI thread when SdkManager.login posts it. It creates the manager's shared Handler on
 * first use and schedules a LoginTask for the same activity and argument 200 ms later. Failures
 * are logged rather than thrown.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.StringTable;

final class PostDelayedTask implements Runnable {
	final SdkManager manager;
	private final Activity activity;
	private final Object argument;

	PostDelayedTask(SdkManager manager, Activity activity, Object argument) {
		this.manager = manager;
		this.activity = activity;
		this.argument = argument;
	}

	@Override
	public final void run() {
		try {
			if (manager.handler == null) {
				// A no-argument Handler binds to the looper of the current thread, which here is
				// the UI thread because the task arrives through runOnUiThread.
				manager.handler = new Handler();
			}
			manager.handler.postDelayed(new LoginTask(this, activity, argument), 200L);
		} catch (Throwable e) {
			Log.w(manager.logTag, IUtils.bytesToString(StringTable.LOGIN_TAG) + " e = " + e.toString());
		}
	}
}
