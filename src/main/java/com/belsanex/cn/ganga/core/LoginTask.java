package com.belsanex.cn.ganga.core;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.util.StringTable;

/**
 * Runnable, posted by PostDelayedTask, that logs and then forwards a login with its extra object
 * to the user manager; any Throwable is logged and swallowed.
 */
final class LoginTask implements Runnable {
	private final PostDelayedTask task;
	private final Activity activity;
	private final Object extra;

	LoginTask(PostDelayedTask task, Activity activity, Object extra) {
		this.task = task;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void run() {
		try {
			Log.w(this.task.manager.logTag, IUtils.bytesToString(StringTable.LOG_LOGIN));
            // The user manager is looked up when the task runs, not when it is posted. Catching
            // Throwable keeps an adapter Error from escaping run.
            this.task.manager.getUserManager(this.activity).login(
					this.activity, this.extra);
		} catch (Throwable e) {
			Log.w(this.task.manager.logTag, IUtils.bytesToString(StringTable.LOG_LOGIN) + " e = " + e.toString());
		}
	}
}
